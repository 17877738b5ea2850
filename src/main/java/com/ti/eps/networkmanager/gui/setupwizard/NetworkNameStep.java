/*
 * Wizard step that keeps its slides in insertion order; getSlides hands out the list itself, so an
 * earlier reference also sees slides added later.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The wizard step that holds the network name slide.
 */
public class NetworkNameStep implements IWizardStep
{
	private final List<IWizardSlide> slides = new ArrayList<IWizardSlide>();

	public NetworkNameStep(String id, IWizard wizard)
	{
	}

	public void addSlide(IWizardSlide slide)
	{
		slides.add(slide);
	}

	public List<IWizardSlide> getSlides()
	{
		return slides;
	}
}
