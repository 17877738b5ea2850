/*
 * Builds and runs the main Swing window of the network manager: a menu bar, tool bar, side panel,
 * device tree table and status bar, all driven by shared Swing actions whose enabled state follows
 * the access point's status and the table selection. Startup goes through main or
 * initializeNetworkManager into createAndShowGUI, which reads command-line options and saved
 * window geometry before constructing the single static INSTANCE. Opening the window initializes
 * the communication layer and the AccessPoint. Panels, bars and an internal updater register as
 * AccessPoint listeners, and selection and focus events recompute flags that updateActionStatus
 * turns into enabled or disabled actions. Exit saves the window geometry, then shutdownNM disposes
 * the window, clears INSTANCE and removes the listeners, so a later start builds a fresh window.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.AutoRefreshThread;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.businesslogic.Radius;
import com.ti.eps.networkmanager.businesslogic.networksetup.ConfigurationManager;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings;
import com.ti.eps.networkmanager.gui.setupwizard.NavigatorWizardSetupManager;
import com.ti.eps.networkmanager.gui.setupwizard.NetworkNameSlide;
import com.ti.eps.networkmanager.gui.setupwizard.NetworkNameStep;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.utils.upgrade.util.LinksConstants;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultEditorKit;

/**
 * Main class for NetworkManager application.
 */
public class NetworkManager extends JPanel implements ActionListener, INodeConnectionListener , ListSelectionListener, WindowListener, FocusListener, AccessPointHardwareModeListener
{
	private static final long serialVersionUID = -3768703873739910800L;
	private static final Logger LOG = Logger.getLogger("NetworkManager");
    /**
     * Communication proxy shared by every instance. setCommProxy stores only the first one, and
     * shown code never resets it. While it is null, as when starting through main, no node
     * connection listener is added and the unsupported-device warning stays off.
     */
    private static ICommProxy iCommProxy = null;

	private static final String LOG_PREFIX = "NM: ";
	/**
	 * The single open window instance. createAndShowGUI sets it and shutdownNM clears it, so a
	 * non-null value means a window is open, and a second start only brings that window to the
	 * front.
	 */
	private static NetworkManager INSTANCE = null;
	/**
	 * Row indexes saved by rememberSelectedRows and reapplied by setRememberedSelectedRows. The
	 * field is static so those static helpers can reach it without an instance.
	 */
	private static int [] selectedRows = null;
    
    private MainMenuBar mainMenuBar;	
    private MainToolBar mainToolBar;
	private StatusBar statusBar;		
	private JPanel mainPane;
	private TITreeTable treeTable;
	private SidePanel sidePanel;
  
    /**
     * Static so that static helpers such as createAndShowGUI and showAPConnectivityError can use
     * it. The constructor creates it and shutdownNM sets it back to null.
     */
    private static JFrame mainWindow;
    
    private ExitAction actionExit;
    private RenameAction actionRename;
    private DefaultEditorKit.CopyAction actionCopy;
    private DefaultEditorKit.CutAction actionCut;
    private DefaultEditorKit.PasteAction actionPaste;
    private SidebarAction actionSidebar;
    private NetworkSetupWizardAction actionNetworkSetupWizard;
    private CheckAPAction actionCheckAP;
    private RefreshAction actionRefresh;
    private SaveNetworkAction actionSaveNetwork;
    private ApplyNetworkAction actionApplyNetwork;
    private AddCradlesManualyAction actionAddCradlesManualy;
    private ChangeNetworkNameAction actionChangeNetworkName;
    private RemoveSelectedAction actionRemoveSelected;
    private IdentifySelectedAction actionIdentifySelected;
    private ChangeOperatingChannelAction actionChangeOperatingChannel;
    private DefaultFactorySettingsAction actionDefaultFactorySettings;
    private HelpAction actionNetworkManagerHelp;
    private NMVisitEducationTIComAction actionNMVisitEducationTICom;
    private NMExploreOnlineTroubleshootingAction actionNMExploreOnlineTroubleshooting;
    /**
     * Kept in a field so that shutdownNM can remove exactly the listener that initializeActions
     * registered.
     */
    private AccessPointActionUpdater actionUpdater;
    
	public static JDialog refreshDialog;
	private AutoRefreshThread autoRefresh;	
	/**
	 * setHelpURL replaces this buffer rather than appending to it, so getHelpURL returns only the
	 * most recently set value.
	 */
	private static StringBuffer helpURL = new StringBuffer();
	
	/**
	 * Keys under which saveNMProperties stores the window geometry. createAndShowGUI reads back
	 * the size and initializeMainWindow reads back the position.
	 */
	private static final String NETWORK_MANAGER_WINDOW_HEIGHT = "NETWORK_MANAGER_WINDOW_HEIGHT";
	private static final String NETWORK_MANAGER_WINDOW_WIDTH = "NETWORK_MANAGER_WINDOW_WIDTH";
	private static final String NETWORK_MANAGER_WINDOW_POSITION_X = "NETWORK_MANAGER_WINDOW_POSITION_X";
	private static final String NETWORK_MANAGER_WINDOW_POSITION_Y = "NETWORK_MANAGER_WINDOW_POSITION_Y";
	private static final String VERSION = "3.1";
	private static final String BUILD = "1.0.0";
	private static final Calendar RELEASE_DATE = Calendar.getInstance();
	/**
	 * The object is mutable even though the field is final. createAndShowGUI overwrites its width
	 * and height with the saved values before the constructor applies it, so a saved 1024 by 700
	 * replaces 800 by 600.
	 */
	private static final Dimension DEFAULT_MAIN_WINDOW_SIZE = new Dimension(800, 600);
	
	/**
	 * processInArgs overwrites this when a -locale option is given. Otherwise it stays the JVM
	 * default.
	 */
	private static Locale mCurrentLocale = Locale.getDefault();
	/**
	 * The factory-reset action sets this to true through setCountrySettingValidated. Other code
	 * reads it through isCountrySettingValidated.
	 */
	private static boolean countrySettingValidated = false;	
	
	/**
	 * Options take the form key=value, for example -locale=fr, and processInArgs parses them. The
	 * mode option takes effect only with the OPTION_MODE_ARG_NSPIRE value.
	 */
	public static final String CMD_LINE_OPTION_MODE = "-mode";
	public static final String OPTION_MODE_ARG_NSPIRE = "Nspire";
	public static final String OPTION_MODE_ARG_CORE = "core";
	public static final String CMD_LINE_OPTION_LOCALE = "-locale";
	public static final String CMD_LINE_OPTION_PRODUCTION = "-productionline";
	public static final String OPTION_PRODUCTIONLINE_ARG_TRUE = "true";
	public static final boolean AUTO_REFRESH_ENABLED = false;
	
	// State variables to determine if there is at least one cradle selected that uses the current communication channel
	private boolean hasCorrectHWDeviceSelected = false; // at least one selected cradle 
	private boolean hasCorrectHWDeviceConnectedSelected = false; // at least one selected and connected cradle 
	private boolean hasCorrectHWDeviceDisconnectedSelected = false; // at least one selected and disconnected cradle
	private boolean isOneDeviceSelected = false; // true only if one device is selected
	/**
	 * The tree table's focus listener sets this flag. It becomes false when the table gains focus
	 * and true when the table loses focus while a cell editor is active.
	 */
	private boolean cutCopyPasteEnabled = false; // Edit operations are allowed or not
	
	/**
	 * The change-name wizard with its single step and slide. The ChangeNetworkNameAction
	 * constructor builds them once, and startChangeNameAndChannelWizard and
	 * ChangeOperatingChannelAction reuse them.
	 */
	private IWizard changeNetworkNameWizard;
	private IWizardSlide changeNetworkNameSlide;
	private IWizardStep changeNetworkNameStep;

	static
	{
		RELEASE_DATE.set(2008, Calendar.JULY, 3);
		mCurrentLocale = Locale.getDefault();
	}

    public void NetwokManager(Locale pLocale, String pAPID)
    {
    }
	
    /**
     * Main method for Network Manager. Sets the system look and feel and starts
     * Network Manager on a separate thread without a communication proxy.
     */
	public static void main(final String[] args)
	{
        // The window is built on this new thread rather than on the caller's. A failure to set the
        // look and feel is only logged, and startup continues with the current one.
        Thread startNetworkManagerThread = new Thread(){
            public void run() {
                try
                {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch (Exception e)
                {
                    LOG.log(Level.SEVERE, formatMessageToLog("Error when setting system look and feel"), e);
                }            
    			// A null proxy here keeps any proxy that was stored earlier. Without one, no node
    			// connection events arrive.
    			initializeNetworkManager(null, args);
            }
        };
        
        startNetworkManagerThread.start();
	}
	
	
	  /**
     * Show dialog for network setup and apply the result configuration if accepted
     * 
     * @param window for which dialog should be modal
     */
    public static void chooseAndApplyNetworkConfig(Container window)
    {
        try
        {
            // The access point is re-read only when the setup was actually applied and a window
            // exists and is visible. Mode, status block and WEP keys are read first, then the
            // connected device list, which refills the cradle list if applying cleared it.
            if (ConfigurationManager.applyNetworkSetup(window))
            {
                if(NetworkManager.getINSTANCE()!=null && NetworkManager.getINSTANCE().isVisible() )
                {
                    AccessPoint.checkMode();
                    AccessPoint.checkStatusBlock();
                    AccessPoint.getWepKeys();

                    // get list of connected cradles in case cradle list was cleared
                    AccessPoint.getDeviceList(true);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from applying or re-reading ends here. The user sees a generic error
            // dialog over the given window, and the details go to the log.
            JOptionPane.showMessageDialog(
                window,
                ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Message1"),
                ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Title"), JOptionPane.ERROR_MESSAGE);
            LOG.log(Level.SEVERE, formatMessageToLog("Error while applying network setup"), e);
        }
    }
    
    
      
    /** 
     * Start the Change Name and Channel Wizard 
     */
    public void startChangeNameAndChannelWizard()
    {
    	// Needs the wizard built by the ChangeNetworkNameAction constructor, which runs inside
    	// initializeActions during construction.
    	changeNetworkNameWizard.start();
    }
	
	public NetworkManager()
	{
		
		// The frame is created before anything else because the ChangeNetworkNameAction
		// constructor, run in initializeActions, uses it as the wizard's owner.
		mainWindow = new JFrame(ResourceManager.getString("NetworkManagerMainWindow.TINspire").concat(ResourceManager.getString("NetworkManagerMainWindow.NetworkManager")));
		mainWindow.setMinimumSize(new Dimension(660, 480));
        mainWindow.setName("frmNMMainWindow");
        
        // When the hardware type is not yet known, it is taken from the fourth field of the AP
        // info. A null info array leaves it unset.
        if (AccessPoint.getHardwareDeviceType() == null)
        {
        	String[] apInfo = CommunicationCommands.getAPInfo();
        	if (apInfo != null)
        	{
        		AccessPoint.assignHardwareDeviceType(apInfo[3]);	       			
        	}
        }
		
		// The order matters. The actions must exist before the menu, tool bar and side panel add
		// them, and the side panel must exist before initializeTreeTable places it in mainPane.
		// All parts must exist before the window assembles them, and listeners are registered
		// last.
		initializeActions();
		initializeMainMenu();
		initializeMainToolBar();
		initializeStatusBar();
		initializeSidePanel();
		initializeTreeTable();
		initializeMainWindow();

		initializeAccessPointListeners();
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	
	public void windowClosing(WindowEvent e)
	{
		// Closing the window runs the same path as the Exit action, so the geometry is saved and
		// shutdownNM runs. The frame is also disposed through DISPOSE_ON_CLOSE.
		actionExit.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "exit"));		
	}

	
	public void windowDeactivated(WindowEvent e)
	{
	}

	
	public void windowDeiconified(WindowEvent e)
	{
	}

	
	public void windowIconified(WindowEvent e)
	{
	}

	/**
	 * This is main initialization point for NetworkManager. 
	 */
	public void windowOpened(WindowEvent arg0)
	{
        // Communication setup runs under a wait cursor the first time the window opens. A missing
        // native library ends the process inside initializeBridge.
        GlobalCursor.waitCursorEnabled(true);
		initializeBridge();
        GlobalCursor.waitCursorEnabled(false);
		
		// The initial refresh runs only when a connection exists after setup.
		if(CommunicationCommands.isConnected())
		{
			AccessPoint.refresh(true, true);
		}
	}

	
	public void focusGained(FocusEvent e)
	{
		// Gaining focus means any cell edit in the table has ended, so cut, copy and paste are
		// turned off.
		cutCopyPasteEnabled = false;
		
		updateActionStatus();
	}

	
	public void focusLost(FocusEvent e)
	{
		// The cast holds because this listener is added only to the tree table. An active cell
		// editor means focus moved into the editor, where the text edit actions apply.
		JTable table = (JTable)e.getSource();
		if (table.getCellEditor() != null)
		{
			cutCopyPasteEnabled = true;
		}
		
		updateActionStatus();
	}

	
	public void hwTypeUpdated(AccessPointMode hwType)
	{
        // Queued on the Swing event thread, so the table is touched there whatever thread reports
        // the mode. Group rows 0 and 1 are expanded.
        SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// check the nodes and handheld
				treeTable.expandGroupNode(true, 0);  //expand cradles and handhelds
				treeTable.expandGroupNode(true, 1);  //expand cradles and handhelds
			}
		});
	}

	public void setHWModeFailed()
	{
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
	}

	
	public void valueChanged(ListSelectionEvent e)
	{
		// The three flags are rebuilt from scratch on every selection change. Only DeviceInfo
		// nodes whose hardware type equals the access point's, ignoring case, count. For example,
		// one connected and one disconnected matching cradle set all three flags, which enables
		// Remove but disables Identify and Rename.
		boolean cradleSelected = false; // is at least one cradle selected?
		boolean cradleConnectedSelected = false; // is at least one connected cradle selected?
		boolean cradleDisconnectedSelected = false; // is at least one disconnected cradle selected?
		
		// A negative first index leaves all three flags false and leaves isOneDeviceSelected
		// unchanged.
		if(e.getFirstIndex()>=0)
		{
			Object [] selectedNodes = treeTable.getSelection();
			// Counts every selected row, not only matching cradles, so a single group row also
			// makes this true.
			isOneDeviceSelected = (selectedNodes.length == 1);
			for(int i=0; i<selectedNodes.length; i++)
			{
				try
				{
					if(selectedNodes[i] instanceof DeviceInfo)
					{
						DeviceInfo node = (DeviceInfo)selectedNodes[i];
						if(node!=null && node.getHwType()!=null && node.getHwType().equalsIgnoreCase(AccessPoint.getHwType()))
						{
							cradleSelected = true;
							if(node.getStatus())
							{
								cradleConnectedSelected = true;
							}
							else
							{
								cradleDisconnectedSelected = true;
							}
						}
					}
				}
				catch (RuntimeException re)
				{
					// A node that throws is logged and skipped, so the rest of the selection is
					// still counted.
					LOG.log(Level.SEVERE, "", re);
				}
				
			}
		}

		hasCorrectHWDeviceSelected = cradleSelected;
		hasCorrectHWDeviceConnectedSelected = cradleConnectedSelected;
		hasCorrectHWDeviceDisconnectedSelected = cradleDisconnectedSelected;
       
		updateActionStatus();
	}
	
	public static Locale getCurrentLocale()
	{
		return mCurrentLocale;
	}

	public void showNetworkManager()
	{
		mainWindow.setVisible(true);
	}

	protected void registerAutoRefresh()
	{
		// Marked as a daemon thread so it alone does not keep the JVM running.
		autoRefresh = new AutoRefreshThread(mainWindow, "Auto refresh thread");
		autoRefresh.setDaemon(true);
		autoRefresh.start();
        LOG.log(Level.INFO, formatMessageToLog("Auto refresh thread started!"));
	}
	
	
    /**
     * Initializes various AccessPoint status listeners and adds them to the list of observers 
     */
	private void initializeAccessPointListeners()
	{
		// shutdownNM removes every listener added here. The status bar and side panel also listen
		// to the data model.
		AccessPoint.addListener(mainMenuBar);
		AccessPoint.addListener(mainToolBar);
		AccessPoint.addListener(statusBar);
		AccessPoint.addListener(this);
		AccessPoint.getDataModel().addListener(statusBar);
		AccessPoint.addListener(sidePanel);
		AccessPoint.getDataModel().addListener(sidePanel);
	}
	
	/**
	 * Status bar initialization. Status bar is located at the bottom of main window and displays status of AP and cradles.
	 */
	private void initializeStatusBar()
	{
		statusBar = new StatusBar();
		
		// The bar starts in the AP's default mode until a real hardware type is reported.
		statusBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
	}

	private void initializeTreeTable()
	{
		treeTable = new TITreeTable(AccessPoint.getDataModel());
        treeTable.setBackground(Color.white);
		
		// The focus listener drives the cut/copy/paste flag, and the selection listener added
		// below drives the other selection flags.
		treeTable.addFocusListener(this);
		// The context menu offers only Identify and Remove and shares their enabled state with the
		// menu bar.
		treeTable.addPopupMenu(createPopupMenu());
	    
		JScrollPane scrollView = new JScrollPane(treeTable);
        scrollView.setName("scrollWirelessClients");
        scrollView.setBackground(Color.white);
        scrollView.setOpaque(true);
        scrollView.getViewport().setBackground(Color.white);		
		
		// Register for events from treeTable.
		treeTable.addListSelectionListener(this);
		
		// F2 is handled by the Rename action instead of the table's default editing
		treeTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
		// All three input maps are cleared, so no focus condition reaches the table's own F2
		// binding.
		treeTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
		treeTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
		
		mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
        // LINE_START places the side panel on the leading edge, which is the left in left-to-right
        // locales.
        mainPane.add(sidePanel, BorderLayout.LINE_START);
		mainPane.add(scrollView, BorderLayout.CENTER);
	}

	private void initializeSidePanel()
	{
		// Without a communication proxy (started through main) no node events come and no warning
		// shows. The listener added here is removed again in shutdownNM.
		if (iCommProxy != null)
			iCommProxy.addNodeConnectionListener(this);
		// The proxy check must come first, because areUnsupportedWirelessDevicesConnected
		// dereferences the proxy.
		boolean showNonTIDeviceWarning = iCommProxy != null && areUnsupportedWirelessDevicesConnected();
		sidePanel = new SidePanel(showNonTIDeviceWarning);
		sidePanel.addAction(actionAddCradlesManualy);
		sidePanel.addAction(actionChangeOperatingChannel);
		sidePanel.addAction(actionChangeNetworkName);
		sidePanel.hwTypeUpdated(AccessPoint.getDefaultAPMode());
	}

	private void initializeMainToolBar()
	{
		mainToolBar = new MainToolBar();
		mainToolBar.addAction(actionNetworkSetupWizard);
		mainToolBar.addAction(actionAddCradlesManualy);
		mainToolBar.addAction(actionRefresh);
		mainToolBar.addAction(actionRemoveSelected);
		mainToolBar.addAction(actionIdentifySelected);
		
		mainToolBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
	}

	private void initializeMainMenu()
	{
		mainMenuBar = new MainMenuBar();

		mainMenuBar.addAction(actionExit);
		mainMenuBar.addAction(actionRename);
		mainMenuBar.addAction(actionCopy);
		mainMenuBar.addAction(actionCut);
		mainMenuBar.addAction(actionPaste);
		
		mainMenuBar.addAction(actionSidebar);
		
		mainMenuBar.addAction(actionNetworkSetupWizard);
		mainMenuBar.addAction(actionCheckAP);
		mainMenuBar.addAction(actionRefresh);
		mainMenuBar.addAction(actionSaveNetwork);
		mainMenuBar.addAction(actionApplyNetwork);
		
		mainMenuBar.addAction(actionAddCradlesManualy);
		mainMenuBar.addAction(actionRemoveSelected);
		mainMenuBar.addAction(actionIdentifySelected);
		
		mainMenuBar.addAction(actionChangeOperatingChannel);
		mainMenuBar.addAction(actionChangeNetworkName);
		
		mainMenuBar.addAction(actionDefaultFactorySettings);
		
		mainMenuBar.addAction(actionNetworkManagerHelp);
		mainMenuBar.addAction(actionNMExploreOnlineTroubleshooting);
		mainMenuBar.addAction(actionNMVisitEducationTICom);
		
		mainMenuBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
	}
	
	private void initializeActions()
	{
		// Each mnemonic is the first character of its localized mnemonic string.
		actionExit = new ExitAction(ResourceManager.getString("MainMenuBar.menuFileItemExit"), null, ResourceManager.getString("Mnemonic.menuFileItemExit").charAt(0));
		actionRename = new RenameAction(ResourceManager.getString("MainMenuBar.menuEditItemRename"), null, ResourceManager.getString("Mnemonic.menuEditItemRename").charAt(0));
		// The editor-kit actions work on the text component that has focus, such as the table's
		// cell editor, and not on the table itself.
		actionCopy = new DefaultEditorKit.CopyAction();
		actionCut = new DefaultEditorKit.CutAction();
		actionPaste = new DefaultEditorKit.PasteAction();
		actionSidebar = new SidebarAction(ResourceManager.getString("MainMenuBar.menuViewItemSidebar"), null, ResourceManager.getString("Mnemonic.menuViewItemSidebar").charAt(0));	
		
		actionNetworkSetupWizard = new NetworkSetupWizardAction(ResourceManager.getString("MainMenuBar.menuActionsItemNetworkSW"), new ImageIcon(getClass().getResource("networkWizard16.png")), ResourceManager.getString("Mnemonic.menuActionsItemNetworkSW").charAt(0));
		actionCheckAP = new CheckAPAction(ResourceManager.getString("MainMenuBar.menuActionsItemCheckAP"), null, ResourceManager.getString("Mnemonic.menuActionsItemCheckAP").charAt(0));
		actionRefresh = new RefreshAction(ResourceManager.getString("MainMenuBar.menuActionsItemRefresh"), null, ResourceManager.getString("Mnemonic.menuActionsItemRefresh").charAt(0));
        actionRefresh.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
		actionSaveNetwork = new SaveNetworkAction(ResourceManager.getString("MainMenuBar.MenuActionsSaveNetwork"), null, ResourceManager.getString("Mnemonic.MenuActionsSaveNetwork").charAt(0));
		actionApplyNetwork = new ApplyNetworkAction(ResourceManager.getString("MainMenuBar.MenuActionsApplyNetwork"), null, ResourceManager.getString("Mnemonic.MenuActionsApplyNetwork").charAt(0));
		actionAddCradlesManualy = new NetworkManager.AddCradlesManualyAction(ResourceManager.getString("MainMenuBar.menuActionsItemManAddCradle"),  null, ResourceManager.getString("Mnemonic.menuActionsItemManAddCradle").charAt(0));
		actionChangeNetworkName = new NetworkManager.ChangeNetworkNameAction(ResourceManager.getString("MainMenuBar.menuActionsItemChangeNetworkName"), null, ResourceManager.getString("Mnemonic.menuActionsItemChangeNetworkName").charAt(0));
		// This is the only action given a tooltip, which is passed as the third argument.
		actionRemoveSelected = new NetworkManager.RemoveSelectedAction(ResourceManager.getString("MainMenuBar.menuActionsItemRemoveSel"),  null, "Remove Selected Action", ResourceManager.getString("Mnemonic.menuActionsItemRemoveSel").charAt(0));
		actionIdentifySelected = new IdentifySelectedAction(ResourceManager.getString("MainMenuBar.menuActionsItemIdentifySel"), null, ResourceManager.getString("Mnemonic.menuActionsItemIdentifySel").charAt(0));
		actionChangeOperatingChannel = new NetworkManager.ChangeOperatingChannelAction(ResourceManager.getString("MainMenuBar.menuActionsItemChangeOperCh"), null, ResourceManager.getString("Mnemonic.menuActionsItemChangeOperCh").charAt(0));
		actionDefaultFactorySettings = new DefaultFactorySettingsAction(ResourceManager.getString("MainMenuBar.menuActionsDefaultFactorySettings"), null, ResourceManager.getString("Mnemonic.menuActionsDefaultFactorySettings").charAt(0));
		actionNetworkManagerHelp = new HelpAction(ResourceManager.getString("MainMenuBar.menuHelpItemNMHelp"), ResourceManager.getString("Mnemonic.menuHelpItemNMHelp").charAt(0), 3);
		actionNMExploreOnlineTroubleshooting = new NMExploreOnlineTroubleshootingAction(ResourceManager.getString("MainMenuBar.menuHelpItemExploreOnline"), null, ResourceManager.getString("Mnemonic.menuHelpItemExploreOnline").charAt(0));
		actionNMVisitEducationTICom = new NMVisitEducationTIComAction(ResourceManager.getString("MainMenuBar.menuHelpItemVisitEducation"), null, ResourceManager.getString("Mnemonic.menuHelpItemVisitEducation").charAt(0));
		
		// Registered with AccessPoint so that the enabled states follow AP status changes. The
		// call below sets the initial states before any event arrives, while all selection flags
		// are still false.
		actionUpdater = new AccessPointActionUpdater();
		AccessPoint.addListener(actionUpdater);
		updateActionStatus();
	}

	private void updateActionStatus()
	{
		// Only status value 1 counts as connected here, and every AP-dependent action is disabled
		// for any other value.
		boolean isAPConnected = (AccessPoint.getAccessPointStatus() == 1);
		// Adding cradles manually also requires the AP to be in one of the two cradle modes.
		boolean isInCradleMode  = (AccessPoint.getMode().equals(AccessPointMode.CRADLES) || AccessPoint.getMode().equals(AccessPointMode.DETECT_CRADLES));
		
		actionNetworkSetupWizard.setEnabled(isAPConnected);
		actionAddCradlesManualy.setEnabled(isAPConnected && isInCradleMode);
		actionRefresh.setEnabled(isAPConnected);
		actionSaveNetwork.setEnabled(isAPConnected);
		actionApplyNetwork.setEnabled(isAPConnected);
		actionChangeOperatingChannel.setEnabled(isAPConnected);
		// Change Network Name also needs AccessPoint.firmwareUpdated.
		actionChangeNetworkName.setEnabled(isAPConnected && AccessPoint.firmwareUpdated);
		actionDefaultFactorySettings.setEnabled(isAPConnected);
		// The edit actions depend only on the focus flag, not on the access point.
		actionCopy.setEnabled(cutCopyPasteEnabled);
		actionCut.setEnabled(cutCopyPasteEnabled);
		actionPaste.setEnabled(cutCopyPasteEnabled);
		
		// Worked case with the AP connected: a single connected matching cradle enables Remove,
		// Identify and Rename. Adding a disconnected one to the selection leaves only Remove
		// enabled.
		actionRemoveSelected.setEnabled(isAPConnected && hasCorrectHWDeviceSelected); // Is correct cradle with connected AP selected?
		actionIdentifySelected.setEnabled(isAPConnected && hasCorrectHWDeviceSelected && hasCorrectHWDeviceConnectedSelected && !hasCorrectHWDeviceDisconnectedSelected); // Are only selected cradle with connected AP associated cradles?
		actionRename.setEnabled(isAPConnected && hasCorrectHWDeviceConnectedSelected && isOneDeviceSelected); // Is connected cradle associated with connected AP selected only (only one such)? 
	}
	
	/**
	 * Updates the side panel with the current AP status
	 */
    public void updateSidePanel()
    {
    	sidePanel.apStatusUpdated(AccessPoint.getAccessPointStatus());
    }
    
	private void initializeMainWindow()
	{
		// Uses the size that createAndShowGUI prepared from the saved properties.
		mainWindow.setSize(DEFAULT_MAIN_WINDOW_SIZE);
        ImageIcon nmIcon = new ImageIcon(getClass().getResource("nmAppIcon32.png"));
        mainWindow.setIconImage(nmIcon.getImage());
        
        mainWindow.setLocationByPlatform(true);
		
		mainWindow.setJMenuBar(mainMenuBar);
		// The saved position is read with 0 as the default for each coordinate.
		mainWindow.setLocation(
			PersistantData.getProperty(NETWORK_MANAGER_WINDOW_POSITION_X, 0),
			PersistantData.getProperty(NETWORK_MANAGER_WINDOW_POSITION_Y, 0));
		
		Container contentPane = mainWindow.getContentPane();
		contentPane.add(mainToolBar, BorderLayout.PAGE_START);
		// Added without a constraint, so the content pane's BorderLayout places it in the center.
		contentPane.add(mainPane);
		contentPane.add(statusBar, BorderLayout.PAGE_END);
				
		// The frame is only disposed on close. windowClosing runs the Exit action as part of that.
		mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		mainWindow.addWindowListener(this);
		// Applies the group-row expansion for the default mode.
		hwTypeUpdated(AccessPoint.getDefaultAPMode());
		
        // Binds the global wait cursor to this frame and starts with it off.
        GlobalCursor.setFrame(mainWindow);
        GlobalCursor.waitCursorEnabled(false);
	}
	
	private void saveNMProperties()
	{
		// Must run before shutdownNM, which disposes the frame and sets mainWindow to null,
		// because the geometry is read from mainWindow.
		LOG.info("Saving Network Manager properties...");
		PersistantData.setProperty(NETWORK_MANAGER_WINDOW_WIDTH, mainWindow.getWidth());
		PersistantData.setProperty(NETWORK_MANAGER_WINDOW_HEIGHT, mainWindow.getHeight());
		PersistantData.setProperty(NETWORK_MANAGER_WINDOW_POSITION_X, mainWindow.getLocation().x);
		PersistantData.setProperty(NETWORK_MANAGER_WINDOW_POSITION_Y, mainWindow.getLocation().y);
		
        PersistantData.saveProperties();
	}

    /**
     * Prepares for Exit and shut down Network Manager
     */
	private void shutdownNM()
	{
        LOG.info("Shutting down Network Manager...");
    	// Any refresh in progress is stopped before the data model is cleared.
    	if (AccessPoint.isDoingRefresh() == true) 
    	{
    		AccessPoint.terminateRefresh();
    	}
		
		AccessPoint.getDataModel().clear();
      	
        // Both statics are reset, so isNetworkManagerRunning turns false and the next
        // createAndShowGUI builds a new window.
        if (mainWindow != null)
        {
            mainWindow.dispose();
            mainWindow = null;            
        }
        
        if (INSTANCE != null){
        	INSTANCE = null;
        }
		if (iCommProxy != null)
			iCommProxy.removeNodeConnectionListener(this);

		// The listeners go with the window, so a later start does not keep the old one alive.
		AccessPoint.removeListener(actionUpdater);
		AccessPoint.removeListener(mainMenuBar);
		AccessPoint.removeListener(mainToolBar);
		AccessPoint.removeListener(statusBar);
		AccessPoint.removeListener(this);
		AccessPoint.removeListener(sidePanel);
		AccessPoint.getDataModel().removeListener(statusBar);
		AccessPoint.getDataModel().removeListener(sidePanel);
		AccessPoint.getDataModel().removeListener(treeTable);
	}
	
	/**
	 * Creates popup menu for tree table
	 * @return JPopupMenu
	 */
	private JPopupMenu createPopupMenu()
	{
		JPopupMenu contextMenu = new JPopupMenu();
		JMenuItem entry = null;
		
		//Create "Identify" menu item
		entry = new JMenuItem();
		entry.setAction(actionIdentifySelected);
		contextMenu.add(entry);
		
		//create "Remove Cradle(s)" menu item
		entry = new JMenuItem();
		entry.setAction(actionRemoveSelected);
        // The accelerator is cleared on this popup item only, so the popup does not show Delete.
        entry.setAccelerator(null);
		contextMenu.add(entry);
		
		return contextMenu;
	}

	/**
	 * Shows AP status dialog
	 */
	private void showApStatus()
	{
		// The dialog listens only while it is in use. It is registered before the status query and
		// removed once showStatus returns.
		AccessPointStatus apStatusDlg = new AccessPointStatus(mainWindow, true);
		AccessPoint.addListener(apStatusDlg);
		AccessPoint.checkStatus();
		apStatusDlg.showStatus();
		AccessPoint.removeListener(apStatusDlg);
	}
	
	/**
	 * Shows "Add Cradle manually" dialog.
	 */
	private void showAddCradleManually()
	{
		new AddCradleManually(mainWindow, true, AccessPoint.getDataModel()).setVisible(true);
	}

	/**
	 * Remembers the current selection of the tree table so that it can be restored later.
	 */
	public static void rememberSelectedRows()
	{
 		// Row indexes are stored, not nodes, so if the table changes, the restored selection
 		// covers the same row positions.
 		if(null!=INSTANCE && null!=INSTANCE.treeTable)
    	{
    		selectedRows = INSTANCE.treeTable.getSelectedRows();
    	}
	}
	
	/**
	 * Restores the selection remembered by rememberSelectedRows().
	 */
	public static void setRememberedSelectedRows()
	{
		if(null!=INSTANCE && null!=INSTANCE.treeTable)
    	{
			if(null!=selectedRows)
			{
				// Each row is added to the current selection, which is not cleared first. A null
				// array leaves the selection as it is.
				for (int row : selectedRows)
				{
					INSTANCE.treeTable.addRowSelectionInterval(row, row);
				}
			}
    	}
	}
	
	public MainMenuBar getMainMenuBar()
	{
		return mainMenuBar;
	}
    
    /**
     * Initialize Network Manager with a communication proxy reference
     * 
     * @param pCommProxy communication proxy reference
     */
	public static void initializeNetworkManager(ICommProxy pCommProxy, String[] args)
	{
    	// A null proxy leaves any previously stored proxy in place.
    	if (null != pCommProxy){
    		setCommProxy(pCommProxy);
    	}

    	createAndShowGUI(args);
	}
    
    private static void createAndShowGUI(final String []args)
    {
   
    	// If a window already exists, a second start restores it from minimized and brings it
    	// forward instead of building another.
    	if (INSTANCE != null)
    	{
    		mainWindow.setState(JFrame.NORMAL);
    		mainWindow.toFront();
    		mainWindow.requestFocus();
    		return;
    	}
    	// On Mac OS X, the about name and the menu bar properties are set before the frame is
    	// created.
    	String os = System.getProperty("os.name");
    	os = os.toLowerCase();
    	
			if (os.indexOf("mac os x")!=-1)
    	{
    		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Network Manager");
				setMenuBarPosition();
        
        System.setProperty("apple.awt.showGrowBox", "true");
    	}
    		
    	// The arguments are parsed before construction, so the locale and startup mode they set
    	// are already in place.
    	processInArgs(args);
    	
    	// Get Properties and set window dimensions
		DEFAULT_MAIN_WINDOW_SIZE.width = PersistantData.getProperty(NETWORK_MANAGER_WINDOW_WIDTH, DEFAULT_MAIN_WINDOW_SIZE.width);
		DEFAULT_MAIN_WINDOW_SIZE.height = PersistantData.getProperty(NETWORK_MANAGER_WINDOW_HEIGHT, DEFAULT_MAIN_WINDOW_SIZE.height);
    	    	            
    	INSTANCE = new NetworkManager();
    	INSTANCE.showNetworkManager();
    }

    /**
     * Unless properties is set (so that menu is placed on top of Network Manager's
     * window), menu is placed on upper screen border.
     */
		private static void setMenuBarPosition()
		{
    	// Menus appear on the screen's top bar by default. Only the system property
    	// setAutomationMode equal to true, ignoring case, keeps them inside the window.
    	boolean placeOnScreenTop = true;
    	
			String setAutomationMode = System.getProperty("setAutomationMode");
			
    	if (null != setAutomationMode && setAutomationMode.equalsIgnoreCase("true"))
			{
    		LOG.info("Placing menus on top of Network Manager's window");
				placeOnScreenTop = false;
						
				try
      	{
        	UIManager.setLookAndFeel(UIManager.getLookAndFeel());
      	}
      	catch (Exception e)
      	{
        	LOG.log(Level.SEVERE, "Error setting look and feel", e);
				}
			}
						
	    System.setProperty("apple.laf.useScreenMenuBar", Boolean.toString(placeOnScreenTop));
		}
		
    /**
     * 	Initializes bridge library <BridgeLinkJNI> if necessary
     */
    private static void initializeBridge()
    {
        // bridge library initialization
        try
        {
        	// If the native library is missing, an error is shown and the process exits with
        	// status -1, so AccessPoint.initialize runs only after a successful load.
        	CommunicationCommands.initialize();
        }
        catch (UnsatisfiedLinkError e)
        {
            JOptionPane.showMessageDialog(null, ResourceManager.getString("BridgeLinkJNI.MsgLibraryNotFound"), ResourceManager.getString("BridgeLinkJNI.TitleLibraryNotFound"), JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        
        
        AccessPoint.initialize();
    }
    
    
    public JFrame getMainWindow()
    {
        return mainWindow;
    }

    public static void setHelpURL(String url)
    {
        helpURL = new StringBuffer( url );
    }

    public static String getHelpURL()
    {
        return helpURL.toString();
    }
    
    	public static void processInArgs(final String[] args)
    	{
    		if(null!=args)
        	{
        		for(int counter=0;counter<args.length;++counter)
    			{
        			// Each argument must split on = into exactly two parts. For example,
        			// -locale=fr gives [-locale, fr], while -locale alone or a=b=c goes to the
        			// invalid-option log. Keys are matched exactly and case-sensitively.
        			String[] keyValue = args[counter].split("=");
    				if (null != keyValue  && keyValue.length ==2 )
    				{
    					if(keyValue[0].equals(CMD_LINE_OPTION_MODE))
    					{
    						// Only OPTION_MODE_ARG_NSPIRE is accepted, and it sets the startup
    						// mode to CRADLES. Any other value, including OPTION_MODE_ARG_CORE, is
    						// only logged.
    						if(keyValue[1].equals(OPTION_MODE_ARG_NSPIRE))
    		    			{
    							AccessPoint.setStartupMode(AccessPointMode.CRADLES); 
    		    			}		
    		    			else
    		    			{
    		    				LOG.log(Level.INFO, formatMessageToLog(
    		    				    	ResourceManager.getString("NetworkManager.InvalidArgument"), " :",keyValue[1]," ",ResourceManager.getString("NetworkManager.usedInOption")," ",CMD_LINE_OPTION_MODE));
    		    			}
    					}
    					else if(keyValue[0].equals(CMD_LINE_OPTION_LOCALE))	
        				{
        					// The position in this list picks the locale. For example, fr is index
        					// 3 and gives fr_FR, and en is index 1 and gives English with no
        					// country. An unlisted tag has index -1 and falls back to the JVM
        					// default.
        					final List<String> IETF_LANGUAGE_TAGS = new ArrayList<String>();
        					IETF_LANGUAGE_TAGS.add("de");
        					IETF_LANGUAGE_TAGS.add("en");
        					IETF_LANGUAGE_TAGS.add("es");
        					IETF_LANGUAGE_TAGS.add("fr");
        					IETF_LANGUAGE_TAGS.add("nl");
        					IETF_LANGUAGE_TAGS.add("sv");
    						switch(IETF_LANGUAGE_TAGS.indexOf(keyValue[1]))
    						{
	        						case 0:
	        							mCurrentLocale = new Locale("de", "DE");
	        							break;
	        						case 1:
	        							mCurrentLocale = new Locale("en", "");
	        							break;
	        						case 2:
	        							mCurrentLocale = new Locale("es", "ES");
	        							break;
	        						case 3:
	        							mCurrentLocale = new Locale("fr", "FR");
	        							break;
	        						case 4:
	        							mCurrentLocale = new Locale("nl", "NL");
	        							break;
	        						case 5:
	        							mCurrentLocale = new Locale("sv", "SE");
	        							break;
	        						default:
	        							mCurrentLocale = Locale.getDefault();
        					}
        				}
        				else
        				{
        					// An unknown key in a well-formed key=value pair is logged, and
        					// parsing continues with the next argument.
        					LOG.log(Level.INFO, formatMessageToLog(ResourceManager.getString("NetworkManager.InvalidOption"), " : ", keyValue[0]));
        				}
    				}
    				else
    				{
    					LOG.log(Level.INFO, formatMessageToLog(ResourceManager.getString("NetworkManager.InvalidCommandLineOption"), " : ", args [counter]) );
    				}
    			}
        	}    		
    	} 
    	
	public static boolean isCountrySettingValidated()
	{
		return countrySettingValidated;
	}
	
	public static void setCountrySettingValidated(boolean countrySettingValidated)
	{
		NetworkManager.countrySettingValidated = countrySettingValidated;
	}
    
    public static void showDoingRefreshLegend(boolean showLegend)
    {
      
    	// Does nothing when no window or status bar exists. Hiding the legend sets an empty
    	// message.
    	if(null!=INSTANCE && null!=INSTANCE.statusBar)
    	{
    		if(showLegend)
    		{
    			INSTANCE.statusBar.setUpdatingMessage(ResourceManager.getString("NetworkManager.Refresh.PerformingRefresh"));
    		}
    		else
    		{
    			INSTANCE.statusBar.setUpdatingMessage("");
    		}
    	}
    }

    public static void showAPConnectivityError(Container container)
    {
        // A null container falls back to the main window, which is itself null after shutdown.
        JOptionPane.showMessageDialog(container == null ? mainWindow : container, ResourceManager.getString("APConnectivityError.message"), ResourceManager.getString("APConnectivityError.title"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Concatenates the given parts into one log message prefixed with the NM log prefix.
     * 
     * @param args message parts
     * @return formatted message, or an empty string if no parts are given
     */
    public static String formatMessageToLog(String... args)
    {
    	// A null array gives an empty string. Any other array, even an empty one, starts with
    	// LOG_PREFIX, so ("Breaking identify on iteration: ", "2") gives "NM: Breaking identify on
    	// iteration: 2".
    	String msg = "";
    	if (null != args)
    	{
    		StringBuffer temp = new StringBuffer(LOG_PREFIX);
    		
    		for (String string : args)
    		{
				temp.append(string);
			}
    		
    		msg = temp.toString();
    	}
    	
    	return msg;
    }
    
    public static NetworkManager getINSTANCE()
	{
		return INSTANCE;
	}

    public static void centerPanel(Component panToCenter, Component mComp)
	{
		// this is the panel to be centered
		Dimension panelSize = panToCenter.getSize();
		// this is the component it is centered over
		Dimension compSize = mComp.getSize();
		// get the location on the screen of the component so we can center properly.
		Point startPoint = mComp.getLocation();

		// Centers by midpoints. A component at (100,50) sized 800x600 with a 200x100 panel gives
		// x=100+400-100=400 and y=50+300-50=300. Integer division drops odd halves.
		int x = (startPoint.x+compSize.width/2 - panelSize.width/2);
		
		int y = (startPoint.y+compSize.height/2 - panelSize.height/2);
		
		// don't go "off screen" which is < 0 on our origin.    
		if (x < 0) x = 0;
		// Only negative values are clamped. A 1100-wide panel over the same component gives
		// x=100+400-550=-50, which becomes 0. The right and bottom edges are not checked.
		if (y < 0) y = 0;

		panToCenter.setLocation(x,y);
	}

	public static void setCommProxy(ICommProxy iCommProxy) {
		// Only the first non-null proxy is kept. Later calls leave the stored proxy unchanged.
		if (null == NetworkManager.iCommProxy)
		{
			NetworkManager.iCommProxy = iCommProxy;
		}
	}

	public static ICommProxy getCommProxy() {
		return iCommProxy;
	}
	
	public static boolean isNetworkManagerRunning() {
    	// True only between createAndShowGUI building the window and shutdownNM clearing it.
    	return (getINSTANCE() != null && getINSTANCE().getMainWindow() != null);
    }
	
    /**
     * Action for "refresh" request.
     */
    public class RefreshAction extends AbstractAction
    {
      	private static final long serialVersionUID = -416612876943180314L;

      	/**
         * Action constructor
         * @param title
         * @param icon
         * @param mnemonic
         */
		public RefreshAction(String title, ImageIcon icon, char mnemonic)
        {
            super(title, icon);
            // MNEMONIC_KEY takes an Integer key code, so the char is widened to its int value.
            putValue(Action.MNEMONIC_KEY, (int) mnemonic); 
        }
        
        /**
         * Action handler.
         */
        public void actionPerformed(ActionEvent e)
        {
        	// Refreshes with both flags false, unlike the opening refresh in windowOpened, which
        	// passes true and true.
        	AccessPoint.refresh(false, false);
        }
    } 
	
	
    /**
     * Action for "Check AP" menu
     */
	public class CheckAPAction extends AbstractAction
	{
		private static final long serialVersionUID = 4702358813763068529L;

		/**
		 * Action constructor
		 * @param title
		 * @param icon
		 * @param mnemonic
		 */
		public CheckAPAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon); 
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

		/**
		 * Action handler
		 */
		public void actionPerformed(ActionEvent e)
		{
			showApStatus();				
		}
	};

    /**
     * Action for "Network Setup Wizard".
     */	
	public class NetworkSetupWizardAction extends AbstractAction
	{
		private static final long serialVersionUID = -1252048816003499205L;

		/**
		 * Action constructor
		 * @param title
		 * @param icon
		 * @param mnemonic
		 */
		public NetworkSetupWizardAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			// Ctrl+W opens the setup wizard.
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

		/**
		 * Action handler
		 */
		public void actionPerformed(ActionEvent e)
		{
			NavigatorWizardSetupManager wizard = NavigatorWizardSetupManager.getInstance();
			// Marks the shared wizard instance as running from the startup wizard, then opens it
			// over the main window.
			wizard.setRunningFromStartupWizard(true);
			wizard.startSetupWizard(mainWindow);
		}
	};
	
    /**
     * Action for "Sidebar".
     */
	public class SidebarAction extends AbstractAction
	{
		private static final long serialVersionUID = 4881261066639041477L;

		public SidebarAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon); 
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

		public void actionPerformed(ActionEvent e)
		{
			// The event source must be a JCheckBoxMenuItem, whose check state shows or hides the
			// side panel. Any other source throws ClassCastException.
			sidePanel.setVisible(((JCheckBoxMenuItem)e.getSource()).getState());
		}
	};
	
    /**
     * Action for "Rename".
     */		
	public class RenameAction extends AbstractAction
	{
		private static final long serialVersionUID = -5087808910292263367L;

		public RenameAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

		public void actionPerformed(ActionEvent e)
		{
			// Focus goes to the table first, and editing starts in column 1. With no selected row,
			// the index is -1 and editCellAt returns false, so nothing happens. When editing
			// starts, the cell is selected and its editor, which must be a DefaultCellEditor,
			// takes focus.
			treeTable.requestFocus();	
			int rowIndex = treeTable.getSelectedRow();
			if (treeTable.editCellAt(rowIndex, 1))
			{
				treeTable.changeSelection(rowIndex, 1, false, false);
				((DefaultCellEditor)treeTable.getCellEditor(rowIndex, 1)).getComponent().requestFocus();
			}
		}
	};
	
    /**
     * Action for "Exit".
     */		
	public class ExitAction extends AbstractAction
	{
		private static final long serialVersionUID = 4215628524414513206L;

		public ExitAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon); 
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

        public void actionPerformed(ActionEvent e)
        {
        	// The geometry is saved first because shutdownNM disposes the frame and sets
        	// mainWindow to null.
        	saveNMProperties();
        	shutdownNM();
        }
    }
	
    /**
     * Action for "Register". Does nothing.
     */	
	public class RegisterAction extends AbstractAction 
	{
		private static final long serialVersionUID = -617145811090966572L;

		public  RegisterAction(String title, ImageIcon icon, char mnemonic) 
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}

		
        public void actionPerformed(ActionEvent e) 
        {
         }
    };
	
    /**
     * Action for "Add cradlesManualy".
     */

	public class AddCradlesManualyAction extends AbstractAction
	{
		private static final long serialVersionUID = 2466344550523599436L;

		public  AddCradlesManualyAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}
		
	    public void actionPerformed(ActionEvent e)
	    {
	    	showAddCradleManually();	    		
	    }
	};

    /**
     * Action for "Apply Network".
     */		
	public class ApplyNetworkAction extends AbstractAction
	{
		private static final long serialVersionUID = -416612876943180314L;

		public  ApplyNetworkAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}
		
	    public void actionPerformed(ActionEvent e)
	    {
	    	// The wait cursor covers the whole apply. The side panel is refreshed afterwards
	    	// whether the setup was applied, cancelled or failed.
	    	GlobalCursor.waitCursorEnabled(true);
	    	chooseAndApplyNetworkConfig(mainWindow);	    	
	    	updateSidePanel();
	    	GlobalCursor.waitCursorEnabled(false);
	    }
	};
	
	  /**
     * Action for "Save Network".
     */		
	public class SaveNetworkAction extends AbstractAction
	{
		private static final long serialVersionUID = -416612876943180314L;

		public  SaveNetworkAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}
		
	    public void actionPerformed(ActionEvent e)
	    {
	    	try
	        {
	    	    // A failure while saving is reported to the user and logged, and nothing else
	    	    // changes.
	    	    ConfigurationManager.saveNetworkSetup(mainWindow);
	        }
	        catch (Exception ex)
	        {
	            JOptionPane.showMessageDialog(
	            	mainWindow,
		    		ResourceManager.getString("NetworkSetup.SaveWindow.Error.Message1"),
		    		ResourceManager.getString("NetworkSetup.SaveWindow.Error.Title"),
		    		JOptionPane.ERROR_MESSAGE);
	            LOG.log(Level.SEVERE, formatMessageToLog("Error while saving network setup"), ex);
	        }
	    }
	};
	
	
    /**
     * Action for "Change Network Name".
     */
	public class ChangeNetworkNameAction extends AbstractAction
	{
		private static final long serialVersionUID = -4162220197871476904L;

		public  ChangeNetworkNameAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
			
	    	// Built once when the action is constructed, so mainWindow must already exist. The
	    	// single step "0" holds the single slide "0.0", and the wizard is modal and asks no
	    	// confirmation on close.
	    	changeNetworkNameWizard = new Wizard(mainWindow);
	    	changeNetworkNameWizard.setModal(true);
	    	changeNetworkNameWizard.askConfirmationOnClose(false);
	    	changeNetworkNameSlide = new NetworkNameSlide(ResourceManager.getString("Wizard.NetworkName.Title"), "0.0", changeNetworkNameWizard);
	    	
	    	changeNetworkNameStep = new NetworkNameStep("0", changeNetworkNameWizard);
	    	changeNetworkNameStep.addSlide(changeNetworkNameSlide);
	    	changeNetworkNameWizard.addWizardStep(changeNetworkNameStep);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			changeNetworkNameWizard.start();		
		}
	};
	
	
    /**
     * Action for "Default Factory Settings.
     */	
	public class DefaultFactorySettingsAction extends AbstractAction 
	{
		private static final long serialVersionUID = 8209045218909994192L;

		public DefaultFactorySettingsAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Only an explicit Yes runs the reset. No, or closing the dialog, does nothing.
			int n = JOptionPane.showConfirmDialog(mainWindow, createConfirmationPanel(),
                    ResourceManager.getString("Message.DefaultFactorySettingsConfirmation.Title"), JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

			if(n==JOptionPane.YES_OPTION)
			{
		    	GlobalCursor.waitCursorEnabled(true);
				// The reset order is: remove every cradle, rename the network to the AP's MAC
				// address, and restore the default country, CRADLES mode and default channel. It
				// then marks the country as validated, restarts the AP, and reads mode, status,
				// keys and the device list again.
				Thread t = new Thread(){
					public void run() {
						// Remove all cradles.
						DeviceInfo[] cradles = AccessPoint.getDataModel().getCradles();
						AccessPoint.getDataModel().removeNodes(cradles);
						AccessPoint.updateNetworkName(AccessPoint.getMacAddress());
						// Restore default country, mode and channel
						AccessPoint.setCountry(AccessPointCountry.getDefaultCountry());
						AccessPoint.setMode(AccessPointMode.CRADLES);
						AccessPoint.setChannel(AccessPointChannel.getDefaultChannel());
						setCountrySettingValidated(true);
						AccessPoint.restart();
						// Populate new lists with cradles
						AccessPoint.checkMode();
						AccessPoint.checkStatusBlock();
						AccessPoint.getWepKeys();
						AccessPoint.getDeviceList(true);
					}
				};
		    	// The reset thread is handed to CouldTakeAwhile together with the main window,
		    	// instead of being started directly here.
		    	CouldTakeAwhile ctaw = new CouldTakeAwhile(mainWindow, JFrame.NORMAL, t);
		    	ctaw.start();
		    	
		    	updateSidePanel();

		    	GlobalCursor.waitCursorEnabled(false);
				
				JOptionPane.showMessageDialog(mainWindow, ResourceManager.getString("Message.DefaultFactorySettingsDone"));
			}
		}
		
        private JPanel createConfirmationPanel()
        {
            JPanel panel = new JPanel();
            EmptyBorder spacing = new EmptyBorder(0, 10, 0, 10);
            // The icon is loaded from resources relative to NavigatorWizardSetupManager. Borders
            // of 10 pixels on the left and right space the icon and the text.
            JLabel label = new JLabel(new ImageIcon(NavigatorWizardSetupManager.class.getResource("alertexclamationyellow.png")));
            label.setBorder(spacing);
            panel.add(label);
            label = new JLabel(ResourceManager.getString("Message.DefaultFactorySettingsConfirmation.Body"));
            label.setBorder(spacing);
            panel.add(label);
            return panel;
        }

	}
	
	
    /**
     * Action for "Visit TI.com".
     */		
	public class NMVisitEducationTIComAction extends AbstractAction
	{
		private static final long serialVersionUID = -7658107177642710815L;

		public  NMVisitEducationTIComAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}
		
	    public void actionPerformed(ActionEvent e)
	    {
	    	GlobalCursor.waitCursorEnabled(true);
	    	
        	new BrowserAction().action(LinksConstants.TI_EDUCATION_HOME);
        	
        	GlobalCursor.waitCursorEnabled(false);
	    }
	};
	
	
    /**
     * Action for "Explore Troubleshooting".
     */		
	public class NMExploreOnlineTroubleshootingAction extends AbstractAction
	{
		private static final long serialVersionUID = 6237143157561958727L;

		public  NMExploreOnlineTroubleshootingAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}
		
	    public void actionPerformed(ActionEvent e)
	    {
	    	GlobalCursor.waitCursorEnabled(true);
	    	
        	new BrowserAction().action(LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS);

        	GlobalCursor.waitCursorEnabled(false);
	    }
	};
	
	
    /**
     * Action for "Remove selected".
     */	
	public class RemoveSelectedAction extends AbstractAction
	{
		private static final long serialVersionUID = 7833567110516449610L;

		/**
		 * Action Constructor
		 * @param title
		 * @param icon
		 * @param tooltip
		 * @param mnemonic
		 */
		public RemoveSelectedAction(String title, ImageIcon icon, String tooltip, char mnemonic)
		{
			super(title, icon);
			putValue(Action.SHORT_DESCRIPTION, tooltip);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic);
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}

		public  void actionPerformed(ActionEvent e)
		{
			if (treeTable == null) return;
			
			// Create the string for the title and question body
			String cradles = ResourceManager.getString("cradles");
			// display the authorization dialog.
			Object[] options = {ResourceManager.getString("Label.Remove"), ResourceManager.getString("Label.Cancel")};
			// Option 0 is Remove. Cancel (1) or closing the dialog (-1) leaves the nodes
			// untouched.
			int userChoice = 
			JOptionPane.showOptionDialog(mainWindow, ResourceManager.getString("RemoveHardware.MessageBody") + " " + cradles +"?" ,
							   (ResourceManager.getString("RemoveHardware.TitleBar") + " " + cradles),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE,
								null,
								options,
								options[0]);
			
			if (userChoice == 0) 
			{
				GlobalCursor.waitCursorEnabled(true);
				// The whole current selection is passed, which is the same selection valueChanged
				// computed the enabling flags from.
				Object [] selectedNodes = treeTable.getSelection();
				AccessPoint.getDataModel().removeNodes(selectedNodes);
				GlobalCursor.waitCursorEnabled(false);
			}			
		}
	};
	
	
    /**
     * Action for "Identify selected".
     */			
	public  class IdentifySelectedAction extends AbstractAction
	{
		private static final long serialVersionUID = 7309178574213977180L;

		public  IdentifySelectedAction(String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 			
		}

		public void actionPerformed(ActionEvent e)
		{
			if (treeTable == null) return;

			GlobalCursor.waitCursorEnabled(true);
			Object [] selectedNodes = treeTable.getSelection();

	    	// The LEDs are turned on for every selected device, the message dialog keeps them on
	    	// until dismissed, and then they are turned off again.
	    	identifySelected(selectedNodes, 0);
	    	JOptionPane.showMessageDialog(mainWindow, ResourceManager.getString("Message.IdentifySelectedFinish"));
	    	identifySelected(selectedNodes, 1);
	    	
			GlobalCursor.waitCursorEnabled(false);
		}

        /**
         * Handles "Identify" request for particular AP nodes.
         * @param selectedNodes selected nodes 
         * @param onState onState for LED1 (0 turns it on, 1 turns it off)
         */
        private void identifySelected(Object [] selectedNodes, int onState)
        {
            // A null selection logs and returns at once. An empty one gives an empty map and ends
            // after the first round.
            if (selectedNodes == null)
            {
                LOG.log(Level.INFO, formatMessageToLog("Zero nodes to identify"));
                return ;
            }

            // Runs at most five rounds with one second between them. Worked case: A and B are
            // selected, A succeeds in round 1 and B in round 2, and round 3 finds nothing pending
            // and breaks. A device that never succeeds keeps the loop going to round 5, after
            // which it ends without error.
            final int MAX_ITERATIONS = 5;
            final long RETRY_TIMEOUT = 1000;

            // Maps each device to whether it has been identified. All entries start false, and the
            // threads set true on success, which also collapses duplicate selections.
            final Map<DeviceInfo, Boolean> devicesToIdentify = new HashMap<DeviceInfo, Boolean>();
            for (Object node : selectedNodes)
            {
                // Group rows (selected with the devices, say by select all) are skipped. A node
                // selected twice collapses into one key.
                if (node instanceof DeviceInfo)
                    devicesToIdentify.put((DeviceInfo) node, Boolean.FALSE);
            }
            
            List<Thread> identifyThreads = new ArrayList<Thread>();
            LOG.log(Level.INFO, formatMessageToLog("############## Start identify ("+(onState==1?"turn OFF":"turn ON")+") loop..."));
            for (int iteration = 1; iteration <= MAX_ITERATIONS; iteration++)
            {
                LOG.log(Level.FINE, formatMessageToLog("Going for identify iteration ", Integer.toString(iteration)));
                identifyThreads.clear();
                
                boolean areRemaining = false;
                for (Entry<DeviceInfo, Boolean> device : devicesToIdentify.entrySet())
                {
                    if (device.getValue().booleanValue() == true)
                    {
                        continue;
                    }

                    areRemaining = true;
                    // Each thread pings the device before sending identify. Only a true result
                    // marks the device done, so failures are retried in the next round.
                    Runnable run = new Runnable()
                    {
                        public void run()
                        {
                            CommunicationCommands.ping(device.getKey().getMac());
                            if (AccessPoint.identify(device.getKey(), onState))
                            {
                                devicesToIdentify.put(device.getKey(), true);
                            }
                        }
                    };
                    
                    // Each device gets its own thread with a requested stack size of 256*1024
                    // bytes (256 KB).
                    Thread t = new Thread (null, run, "Identifying device "+device.getKey().getId(), 256*1024);
                    identifyThreads.add(t);
                }
                
                LOG.fine("Running identify threads...");
                
                // Communication logging is off while the threads run and is restored in finally,
                // even if starting a thread throws.
                CommunicationCommands.enableLogs(false);
                try {
                	for (Thread t: identifyThreads )
                	{
                		t.start();
                	}      
                	
                	for (Thread t: identifyThreads )
                	{
                		try
                		{
                			// Every thread is joined before the round is judged. An interrupt
                			// during one join skips only that wait.
                			t.join();
                		}
                		catch (InterruptedException ignore)
                		{}
                	}
                } finally
                {
                  CommunicationCommands.enableLogs(true);
                }
                // areRemaining reflects the devices pending at the start of the round. So after a
                // fully successful round, one more round with no threads runs, and it breaks here
                // without sleeping.
                if (areRemaining == false)
                {
                    LOG.log(Level.INFO, formatMessageToLog("Breaking identify on iteration: ", Integer.toString(iteration)));
                    break;
                }
                
                try
                {
                    Thread.sleep(RETRY_TIMEOUT);
                }
                catch(InterruptedException ex)
                {
                    // Ignore
                }
            }
            LOG.log(Level.INFO, formatMessageToLog("############## End identify loop..."));
        }           
	};
	
	
    /**
     * Action for "Change Operating Channel".
     */	
	public  class ChangeOperatingChannelAction extends AbstractAction
	{
		private static final long serialVersionUID = -7701851339483478434L;

		private NetworkNameSlide.AdvancedOptionsAction advOptionsAction;
		
		public ChangeOperatingChannelAction (String title, ImageIcon icon, char mnemonic)
		{
			super(title, icon);
			putValue(Action.MNEMONIC_KEY, (int) mnemonic); 		
		}

		public void actionPerformed(ActionEvent e)
		{
			// A new options action is created on the shared slide each time, and the slide's
			// onActivate is called before the action runs.
			advOptionsAction = ((NetworkNameSlide)changeNetworkNameSlide).new AdvancedOptionsAction("", ' ');
			changeNetworkNameSlide.onActivate();
			advOptionsAction.actionPerformed(e);
			
			IAccessPointSettings settings = advOptionsAction.getSelectedSettings();
			// A null result means nothing was chosen, so nothing changes.
			if (settings != null)
			{
		    	GlobalCursor.waitCursorEnabled(true);
				try
				{
					AccessPointChannel channel = settings.getChannel();
					// Channel and country are written only when they differ from the current ones,
					// with channels compared by int value and countries by canonical name.
					// Radius.restart and the listener update run for any confirmed choice.
					if (AccessPoint.getChannel().toInt() != channel.toInt())
					{
						LOG.info("Setting new channel into AP: " + channel.toInt());
						AccessPoint.setChannel(channel);
					}
					
					AccessPointCountry country = settings.getCountry();
					if (!AccessPoint.getCountry().getCanonicalName().equals(country.getCanonicalName()))
					{
						LOG.info("Setting new country into AP: " + country.getCanonicalName());
						AccessPoint.setCountry(country);
					}

					Radius.restart();
					
					AccessPoint.updateListeners(false); // inform interested dialogs (like Network Setup wizard) about channel recovery - if they support repeatable showing
				}
				finally
				{
					// The chosen settings are dismissed and the cursor reset even when applying
					// throws.
					advOptionsAction.dismissSelectedSettings();					
        	GlobalCursor.waitCursorEnabled(false);
				}
			}
		}	
	};
	
    /**
     * Listens for access point connectivity status changes to enable/disable some actions  
     */
    private final class AccessPointActionUpdater implements AccessPointStatusListener
    {
        
        public void hwTypeUpdated(AccessPointMode hwType)
        {
            updateActions();
		}

        
        public void setHWModeFailed()
        {
		}

        
        public void acquiringUpdated(boolean isAcquiring)
        {
            updateActions();
        }

        
        public void apStatusUpdated(int apStatus)
        {
            updateActions();
        }
        
        
        private void updateActions()
        {
            // Every status, mode and acquiring change reschedules updateActionStatus on the Swing
            // event thread, so actions are enabled or disabled there whatever thread reports the
            // change.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateActionStatus();
                }
            });
        }        
    }

	public void nodeConnected(INodeID eNode) {

	}

	public void nodeDisconnected(INodeID eNode) {

	}

	public void unsupportedNodeConnected(IUnsupportedNodeID eNode) {
		// The warning is recomputed from the proxy's full list rather than from the event node. So
		// after a disconnect, the warning stays as long as another wireless unsupported node
		// remains.
		sidePanel.updateNonCxDeviceWarningPanel(areUnsupportedWirelessDevicesConnected());
	}
	
	public void unsupportedNodeDisconnected(IUnsupportedNodeID eNode) {
		sidePanel.updateNonCxDeviceWarningPanel(areUnsupportedWirelessDevicesConnected());
	}

	private boolean areUnsupportedWirelessDevicesConnected() 
	{
		boolean showNonTIDeviceWarning = false;
		// Returns true as soon as one unsupported node is wireless, and wired nodes are ignored.
		// Needs a non-null proxy.
		for ( IUnsupportedNodeID n: iCommProxy.getUnsupportedConnectedNodes())
		{
			if (n.isWireless())
			{
				showNonTIDeviceWarning = true;
				break;
			}
		}
		return showNonTIDeviceWarning;
	}
}
