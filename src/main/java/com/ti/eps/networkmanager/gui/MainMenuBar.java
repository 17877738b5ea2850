package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

/**
 * Menu bar of the main window. It builds every menu item with placeholder text, and each addAction
 * overload later attaches the real action. It also listens for access point hardware mode changes
 * so the hub/cradle check boxes follow the current mode.
 */
public class MainMenuBar extends JMenuBar implements
		AccessPointHardwareModeListener {

	// File Menu
	private JMenuItem menuFileItemExit;

	// Edit Menu
	private JMenuItem menuEditItemRename;
	private JMenuItem menuEditItemCut;
	private JMenuItem menuEditItemCopy;
	private JMenuItem menuEditItemPaste;

	// View Menu
	private JCheckBoxMenuItem menuViewItemSidebar;
	// View->SW/Hardware sub-menu
	private JCheckBoxMenuItem menuViewItemHubs;
	private JCheckBoxMenuItem menuViewItemCradles;

	// Actions Menu
	private JMenuItem menuActionsItemNetworkSW;
	private JMenuItem menuActionsItemCheckAP;
	private JMenuItem menuActionsItemRefresh;
	private JMenuItem menuActionsItemSaveNetwork;
	private JMenuItem menuActionsItemApplyNetwork;
	private JMenuItem menuActionsItemManAddCradle;
	private JMenuItem menuActionsItemRemoveSel;
	private JMenuItem menuActionsItemIdentifySel;
	private JMenuItem menuActionsItemChangeOperCh;
	private JMenuItem menuActionsChangeNetworkName;
	private JMenuItem menuActionsItemSetDefaultFactorySettings;
	
	//Help Menu
	private JMenuItem menuHelpItemNMHelp;
	private JMenuItem menuHelpItemNMExploreOnlineTroubleshooting;
	private JMenuItem menuHelpItemNMVisitEducationTICom;
	private JMenuItem menuHelpItemNMRegister;

	//constructor method for menubar.
	public MainMenuBar() {
		// file menu
		createFileMenu();
		// edit menu
		createEditMenu();
		// view menu
		createViewMenu();
		// actions menu
		createActionsMenu();
		// help menu
		createHelpMenu();
	}

	// Adders
	//to add exit action for exit button on file menu.
	public void addAction(NetworkManager.ExitAction action) {
		menuFileItemExit.setAction(action);
	}

	//to add rename action for rename button on edit menu.
	public void addAction(NetworkManager.RenameAction action) {
		menuEditItemRename.setAction(action);
	}

	//to add copy action for copy button on edit menu.
	public void addAction(DefaultEditorKit.CopyAction action) {
		menuEditItemCopy.setAction(action);
		// setAction takes the item's text from the action's name and its accelerator from the
		// action. The editor kit copy action has neither a localized name nor an accelerator, so
		// both are set again here, after setAction. The same applies to cut and paste below.
		menuEditItemCopy.setText(ResourceManager
				.getString("MainMenuBar.menuEditItemCopy"));
		// An empty mnemonic string makes charAt(0) throw.
		menuEditItemCopy.setMnemonic(ResourceManager.getString(
				"Mnemonic.menuEditItemCopy").charAt(0));
		menuEditItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
	}

	//to add cut action for cut button on edit menu.
	public void addAction(DefaultEditorKit.CutAction action) {
		menuEditItemCut.setAction(action);
		menuEditItemCut.setText(ResourceManager
				.getString("MainMenuBar.menuEditItemCut"));
		menuEditItemCut.setMnemonic(ResourceManager.getString(
				"Mnemonic.menuEditItemCut").charAt(0));
		menuEditItemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK));
	}

	//to add paste action for paste button on edit menu.
	public void addAction(DefaultEditorKit.PasteAction action) {
		menuEditItemPaste.setAction(action);
		menuEditItemPaste.setText(ResourceManager
				.getString("MainMenuBar.menuEditItemPaste"));
		menuEditItemPaste.setMnemonic(ResourceManager.getString(
				"Mnemonic.menuEditItemPaste").charAt(0));
		menuEditItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK));
	}

	//to add sidebar action for sidebar button on view menu.
	public void addAction(NetworkManager.SidebarAction action) {
		menuViewItemSidebar.setAction(action);
	}

	//to add network setup wizard  action for network button on actions menu.
	public void addAction(NetworkManager.NetworkSetupWizardAction action) {
		menuActionsItemNetworkSW.setAction(action);
	}

	//to add check access point  action for Access Point Status button.
	public void addAction(NetworkManager.CheckAPAction action) {
		menuActionsItemCheckAP.setAction(action);
		// The icon is set after setAction because setAction replaces the icon with the action's
		// own, which may be none. getResource returns null for a missing file, and ImageIcon then
		// throws.
		menuActionsItemCheckAP.setIcon(new ImageIcon(getClass().getResource(
				"APstatus16.png")));
	}

	//to add refresh  action for refresh button on actions menu.
	public void addAction(NetworkManager.RefreshAction action) {
		menuActionsItemRefresh.setAction(action);
		menuActionsItemRefresh.setIcon(new ImageIcon(getClass().getResource(
				"refresh16.png")));
	}

	//to add save network  action for save network button on actions menu.
	public void addAction(NetworkManager.SaveNetworkAction action) {
		menuActionsItemSaveNetwork.setAction(action);
	}

	//to add apply network  action for apply network button on actions menu.
	public void addAction(NetworkManager.ApplyNetworkAction action) {
		menuActionsItemApplyNetwork.setAction(action);
	}

	//to add manual add cradles  action for manual add cradles button on actions menu.	
	public void addAction(NetworkManager.AddCradlesManualyAction action) {
		menuActionsItemManAddCradle.setAction(action);
		menuActionsItemManAddCradle.setIcon(new ImageIcon(getClass()
				.getResource("addCradles16.png")));
	}

	//to add remove selected  action for remove selected  button on actions menu.	
	public void addAction(NetworkManager.RemoveSelectedAction action) {
		menuActionsItemRemoveSel.setAction(action);
		menuActionsItemRemoveSel.setIcon(new ImageIcon(getClass().getResource(
				"delete16.png")));
	}

	//to add identify selected  action for identify selected button on actions menu.	
	public void addAction(NetworkManager.IdentifySelectedAction action) {
		menuActionsItemIdentifySel.setAction(action);
		menuActionsItemIdentifySel.setIcon(new ImageIcon(getClass()
				.getResource("identify16.png")));
	}

	//to add change operating channel action for operating channel button on actions menu.
	public void addAction(NetworkManager.ChangeOperatingChannelAction action) {
		menuActionsItemChangeOperCh.setAction(action);
	}
	//to add change  network name action for Network Name button on actions menu.
	public void addAction(NetworkManager.ChangeNetworkNameAction action) {
		menuActionsChangeNetworkName.setAction(action);
	}
	
	//to add Default Factory Settings  action  for Default Factory Settings button on actions menu.
	public void addAction(NetworkManager.DefaultFactorySettingsAction action) {
		menuActionsItemSetDefaultFactorySettings.setAction(action);
	}
	
	

	//to add help action for help button on help menu.	
	public void addAction(HelpAction action) {
		menuHelpItemNMHelp.setAction(action);
	}
	
	//to add online troubleshooting action for Online Troubleshooting button on help menu.	
	public void addAction(NetworkManager.NMExploreOnlineTroubleshootingAction action) {
		menuHelpItemNMExploreOnlineTroubleshooting.setAction(action);
	}

	//to add visit education.ti.com action for education.ti button on help menu.	
	public void addAction(NetworkManager.NMVisitEducationTIComAction action) {
		menuHelpItemNMVisitEducationTICom.setAction(action);
	}
	
	//to add register action for register button on help menu.	
	public void addAction(NetworkManager.RegisterAction action) {
		menuHelpItemNMRegister.setAction(action);
		menuHelpItemNMRegister.setVisible(true);
	}

	

	//to set H/W type 
	public void setHWType(boolean bHubs) {
		menuViewItemHubs.setSelected(bHubs);
		menuViewItemCradles.setSelected(!bHubs);
	}
	
	//to get updated hw mode.
	@Override
	public void hwTypeUpdated(final AccessPointMode mode) {
		// The check boxes are changed on the event dispatch thread, whatever thread reports the
		// mode. A null mode fails inside this task on that thread, not in the caller.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean bCradles = false;

				// CRADLES and DETECT_CRADLES select the cradles item. Every other mode selects the
				// hubs item.
				if ((mode.equals(AccessPointMode.CRADLES)
						|| mode.equals(AccessPointMode.DETECT_CRADLES))) {
					bCradles = true;
				}
				setHWType(!bCradles);
			}
		});
	}

	@Override
	public void setHWModeFailed() {
	}

	
	/**
	 * Returns the live menu item, so callers can enable or disable it directly.
	 */
	public JMenuItem getApplyNetworkItem(){
		return menuActionsItemApplyNetwork;
	}
	
	/**
	 * Returns the live menu item, so changes made by the caller show in the menu.
	 */
	public JMenuItem getSaveNetworkItem(){
		return menuActionsItemSaveNetwork;
	}
	
	// Methods that create menu items
	private void createFileMenu() {
		JMenu menu = new JMenu(ResourceManager.getString("MainMenuBar.menuFile"));
		menu.setMnemonic(ResourceManager.getString("Mnemonic.menuFile").charAt(0));
		add(menu);
		// The single space is placeholder text. setAction later replaces it with the action's
		// name.
		menuFileItemExit = new JMenuItem(" ");
		menuFileItemExit.setName("menuNMExit");
		menu.add(menuFileItemExit);
	}

	private void createEditMenu() {
		JMenu menu = new JMenu(ResourceManager.getString("MainMenuBar.menuEdit"));
		menu.setMnemonic(ResourceManager.getString("Mnemonic.menuEdit").charAt(0));
		add(menu);

		menuEditItemRename = new JMenuItem(" ");
		menuEditItemRename.setName("menuNMEdit");
		menu.add(menuEditItemRename);

		// Text and Ctrl+X are set here so the item shows its shortcut before an action is
		// attached. addAction sets them again.
		menuEditItemCut =new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemCut"));
		menuEditItemCut.setName("menuNMCut");
		menuEditItemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		menu.add(menuEditItemCut);
		
		menuEditItemCopy = new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemCopy"));
		menuEditItemCopy.setName("menuNMCopy");
		menuEditItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		menu.add(menuEditItemCopy);
		
		menuEditItemPaste = new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemPaste"));
		menuEditItemPaste.setName("menuNMPaste");
		menuEditItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		menu.add(menuEditItemPaste);
		
	}

	private void createViewMenu() {
		JMenu menu =	new JMenu(ResourceManager.getString("MainMenuBar.menuView"));
		menu.setMnemonic(ResourceManager.getString("Mnemonic.menuView").charAt(0));
		add(menu);

		menuViewItemSidebar = new JCheckBoxMenuItem(" ");
		menuViewItemSidebar.setName("menuNMSideBar");
		// The sidebar item starts checked. The action attached later may change that state.
		menuViewItemSidebar.setSelected(true);
		menuViewItemSidebar.setIcon( new ImageIcon( getClass().getResource("padding16.png")));
		menu.add(menuViewItemSidebar);

		JMenu submenu = new JMenu(ResourceManager.getString("MainMenuBar.menuViewSubmenuSWHardware"));
		submenu.setIcon( new ImageIcon( getClass().getResource("padding16.png")));
		submenu.setMnemonic(ResourceManager.getString("Mnemonic.menuViewSubmenuSWHardware").charAt(0));

		// Choosing an item puts the AP in its mode; hwTypeUpdated then checks the item that matches.
		ActionListener modeChoice = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AccessPoint.setMode(e.getSource() == menuViewItemHubs ? AccessPointMode.HUBS : AccessPointMode.CRADLES);
			}
		};

		menuViewItemHubs = new JCheckBoxMenuItem(ResourceManager.getString("AccessPointMode.HUBS"));
		menuViewItemHubs.setName("menuNMHubs");
		menuViewItemHubs.addActionListener(modeChoice);
		submenu.add(menuViewItemHubs);

		menuViewItemCradles = new JCheckBoxMenuItem(ResourceManager.getString("AccessPointMode.CRADLES"));
		menuViewItemCradles.setName("menuNMCradles");
		menuViewItemCradles.addActionListener(modeChoice);
		submenu.add(menuViewItemCradles);
		menu.add(submenu);
	}

	private void createActionsMenu() {
		JMenu menu = new JMenu(ResourceManager.getString("MainMenuBar.menuActions"));
		menu.setMnemonic(ResourceManager.getString("Mnemonic.menuActions").charAt(0));
		add(menu);

		menuActionsItemNetworkSW = new JMenuItem(" ");
		menuActionsItemNetworkSW.setName("menuNMNetworkSetupWizard");
		menu.add(menuActionsItemNetworkSW);
		
		menuActionsItemCheckAP =new JMenuItem(" ");
		menuActionsItemCheckAP.setName("menuNMCheckAccessPoint");
		menu.add(menuActionsItemCheckAP);
		
		menuActionsItemRefresh =new JMenuItem(" ");
		menuActionsItemRefresh.setName("menuNMRefresh");
		menu.add(menuActionsItemRefresh);
		
		menuActionsItemSaveNetwork = new JMenuItem(" ");
		menuActionsItemSaveNetwork.setName("menuNMSaveNetworkSetup");
		menu.add(menuActionsItemSaveNetwork);
		
		menuActionsItemApplyNetwork =new JMenuItem(" ");
		menuActionsItemApplyNetwork.setName("menuNMApplySaveNetworkSetup");
		menu.add(menuActionsItemApplyNetwork);
		
		menu.addSeparator();
		
		// This localized text is shown only until an action is attached, because setAction
		// replaces it with the action's name.
		menuActionsItemManAddCradle = new JMenuItem(ResourceManager.getString("MainMenuBar.menuActionsSubmenuAddCradles"));
		menuActionsItemManAddCradle.setName("menuNMManuallyAddWirelessClients");
		menu.add(menuActionsItemManAddCradle);
		
		menuActionsItemRemoveSel = new JMenuItem(" ");
		menuActionsItemRemoveSel.setName("menuNMRemoveSelected");
		menu.add(menuActionsItemRemoveSel);
		
		menuActionsItemIdentifySel = new JMenuItem(" ");
		menuActionsItemIdentifySel.setName("menuNMIdentifySelected");
		menu.add(menuActionsItemIdentifySel);
		
		menu.addSeparator();
		
		menuActionsItemChangeOperCh = new JMenuItem(" ");
		menuActionsItemChangeOperCh.setName("menuNMChangeOperatingChanel");
		// The action command is set before the action is attached. An action attached later may
		// replace it.
		menuActionsItemChangeOperCh.setActionCommand("actions change oper ch");
		menu.add(menuActionsItemChangeOperCh);
		
		menuActionsChangeNetworkName =new JMenuItem(" ");
		menuActionsChangeNetworkName.setName("menuNMChangeNetworkName");
		menuActionsChangeNetworkName.setActionCommand("actions change network name");
		menu.add(menuActionsChangeNetworkName);
		
		menuActionsItemSetDefaultFactorySettings =new JMenuItem(" ");
		menuActionsItemSetDefaultFactorySettings.setName("menuNMSetDefaultSettings");
		menuActionsItemSetDefaultFactorySettings.setActionCommand("actions set default factory settings");
		menu.add(menuActionsItemSetDefaultFactorySettings);
	}

	private void createHelpMenu() {
	
	JMenu menu = new JMenu(ResourceManager.getString("MainMenuBar.menuHelp"));
	menu.setMnemonic(ResourceManager.getString("Mnemonic.menuHelp").charAt(0));
	add(menu);
	    
	    menuHelpItemNMHelp = new JMenuItem(" ");
	    menuHelpItemNMHelp.setName("menuNMHelp");
	    // All three help items share the same action command, so a listener that reads only the
	    // command cannot tell them apart.
	    menuHelpItemNMHelp.setActionCommand("help net man");
	    menu.add(menuHelpItemNMHelp);
	     
	    menu.addSeparator();
	    
	    menuHelpItemNMExploreOnlineTroubleshooting = new JMenuItem(" ");
	    menuHelpItemNMExploreOnlineTroubleshooting.setName("menuNMExploreOnline");
	    menuHelpItemNMExploreOnlineTroubleshooting.setActionCommand("help net man");
	    menu.add(menuHelpItemNMExploreOnlineTroubleshooting);
	   
	    menuHelpItemNMVisitEducationTICom = new JMenuItem(" ");
	    menuHelpItemNMVisitEducationTICom.setName("menuNMVisitEducation");
	    menuHelpItemNMVisitEducationTICom.setActionCommand("help net man");
	    menu.add(menuHelpItemNMVisitEducationTICom);

	    // Shown once addAction attaches the register action.
	    menuHelpItemNMRegister = new JMenuItem(" ");
	    menuHelpItemNMRegister.setName("menuNMRegister");
	    menuHelpItemNMRegister.setVisible(false);
	    menu.add(menuHelpItemNMRegister);
	}

}
