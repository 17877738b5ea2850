/*
 * Keeps a single shared instance that builds and starts a modal one-step wizard around the network
 * name slide. The flag has to be set before the user finishes, because the slide's finish reads it
 * at that moment.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.implementation.Wizard;

import javax.swing.JFrame;

/**
 * Starts the network setup wizard.
 */
public class NavigatorWizardSetupManager
{
	private static final NavigatorWizardSetupManager INSTANCE = new NavigatorWizardSetupManager();

	private boolean runningFromStartupWizard;

	private NavigatorWizardSetupManager()
	{
	}

	public static NavigatorWizardSetupManager getInstance()
	{
		return INSTANCE;
	}

	public void setRunningFromStartupWizard(boolean running)
	{
		runningFromStartupWizard = running;
	}

	public void startSetupWizard(JFrame owner)
	{
		IWizard wizard = new Wizard(owner);
		wizard.setModal(true);
		wizard.askConfirmationOnClose(true);
		NetworkNameSlide slide = new NetworkNameSlide(ResourceManager.getString("Wizard.NetworkName.Title"), "0.0", wizard)
		{
			private static final long serialVersionUID = 1L;

			public boolean onFinish()
			{
				// A refused finish, such as an empty name, keeps the wizard open and skips the
				// steps below.
				if (!super.onFinish())
				{
					return false;
				}
				// From the startup wizard the AP is also set up as a cradle network.
				if (runningFromStartupWizard)
				{
					// Puts the access point into cradle mode and restarts it, then rereads its
					// mode, status, WEP keys and device list, in that order.
					AccessPoint.setMode(AccessPointMode.CRADLES);
					AccessPoint.restart();
					AccessPoint.checkMode();
					AccessPoint.checkStatusBlock();
					AccessPoint.getWepKeys();
					AccessPoint.getDeviceList(true);
				}
				return true;
			}
		};
		NetworkNameStep step = new NetworkNameStep("0", wizard);
		step.addSlide(slide);
		wizard.addWizardStep(step);
		wizard.start();
	}
}
