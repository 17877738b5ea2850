// Stand-in for the host's wizard framework: a step of a wizard, holding its slides.
package com.ti.et.wizardframework.external;

import java.util.List;

public interface IWizardStep
{
	void addSlide(IWizardSlide slide);

	List<IWizardSlide> getSlides();
}
