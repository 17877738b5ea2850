// Stand-in for the host's wizard framework: one page of a wizard.
package com.ti.et.wizardframework.external;

import java.awt.Component;

public interface IWizardSlide
{
	String getTitle();

	Component getComponent();

	/** Called each time the slide is shown. */
	void onActivate();

	/** Called on Finish; false keeps the wizard open. */
	boolean onFinish();
}
