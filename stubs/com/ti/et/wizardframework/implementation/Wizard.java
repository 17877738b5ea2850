// Stand-in for the host's wizard framework: a dialog over the owner that shows the slides of all
// steps in order with Back, Next, Finish and Cancel. Its button texts are plain English.
package com.ti.et.wizardframework.implementation;

import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class Wizard implements IWizard
{
	private final JFrame owner;
	private final List<IWizardStep> steps = new ArrayList<IWizardStep>();
	private boolean modal;
	private boolean askConfirmation;

	// Built afresh by each start()
	private JDialog dialog;
	private List<IWizardSlide> slides;
	private JPanel cards;
	private JLabel title;
	private JButton back;
	private JButton next;
	private int current;

	public Wizard(JFrame owner)
	{
		this.owner = owner;
	}

	public void setModal(boolean modal)
	{
		this.modal = modal;
	}

	public void askConfirmationOnClose(boolean ask)
	{
		askConfirmation = ask;
	}

	public void addWizardStep(IWizardStep step)
	{
		steps.add(step);
	}

	public void start()
	{
		slides = new ArrayList<IWizardSlide>();
		for (IWizardStep step : steps)
		{
			slides.addAll(step.getSlides());
		}
		cards = new JPanel(new CardLayout());
		for (int i = 0; i < slides.size(); i++)
		{
			cards.add(slides.get(i).getComponent(), String.valueOf(i));
		}
		title = new JLabel();
		title.setBorder(new EmptyBorder(8, 8, 8, 8));

		back = button("Back", "btnBack", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				show(current - 1);
			}
		});
		next = button("Next", "btnNext", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				show(current + 1);
			}
		});
		JButton finish = button("Finish", "btnFinish", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				finish();
			}
		});
		JButton cancel = button("Cancel", "btnCancel", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back);
		buttons.add(next);
		buttons.add(finish);
		buttons.add(cancel);

		dialog = new JDialog(owner, modal);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
		dialog.getContentPane().add(title, BorderLayout.NORTH);
		dialog.getContentPane().add(cards, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(finish);
		show(0);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private JButton button(String text, String name, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.setName(name);
		button.addActionListener(listener);
		return button;
	}

	private void show(int index)
	{
		current = index;
		IWizardSlide slide = slides.get(index);
		title.setText(slide.getTitle());
		dialog.setTitle(slide.getTitle());
		((CardLayout)cards.getLayout()).show(cards, String.valueOf(index));
		back.setEnabled(index > 0);
		next.setEnabled(index < slides.size() - 1);
		slide.onActivate();
	}

	private void finish()
	{
		for (IWizardSlide slide : slides)
		{
			if (!slide.onFinish())
			{
				return;
			}
		}
		dialog.dispose();
	}

	private void cancel()
	{
		if (askConfirmation && JOptionPane.showConfirmDialog(dialog, "Do you want to close the wizard?", "Close",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		dialog.dispose();
	}
}
