// Stand-in for the host's wizard framework: a wizard made of steps, each holding slides.
package com.ti.et.wizardframework.external;

public interface IWizard
{
	void setModal(boolean modal);

	void askConfirmationOnClose(boolean ask);

	void addWizardStep(IWizardStep step);

	void start();
}
