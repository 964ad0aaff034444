package com.mibevo.qt.sef.gui;

import com.mibevo.qt.sef.test.SEFCurrencies;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for choosing the base or the terms currency. The list holds SEFCurrencies.values() in
 * declaration order, so the selected index is also the index into SEFCurrencies.values(). One
 * click shows the currency's details, a double click chooses it like OK.
 */
public class SEFCurrencyChooser extends JDialog implements ActionListener, BaseData, TermsData {

	private final JPanel contentPanel = new JPanel();
	private final JList listCurrencies;
	private final JTextField tfDetails;
	private final boolean isBase;
	/**
	 * Only the listener that matches isBase is ever called; setting the other has no effect.
	 */
	private BaseListener baseListener = null;
	private TermsListener termsListener = null;

	public void setBaseListener(BaseListener listener) {
		baseListener = listener;
	}

	public void setTermsListener(TermsListener listener) {
		termsListener = listener;
	}

	/**
	 * Create the dialog; isBase chooses which listener OK reports to.
	 */
	public SEFCurrencyChooser(boolean isBase) {
		this.isBase = isBase;
		setTitle(isBase ? "SEF Base Currency Chooser" : "SEF Terms Currency Chooser");
		// The bounds below are fixed for this 260x420 size with null layouts.
		setBounds(100, 100, 260, 420);
		getContentPane().setLayout(null);
		contentPanel.setBounds(0, 0, 252, 350);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);

		JLabel lblCurrencies = new JLabel(isBase ? "Base Currency" : "Terms Currency");
		lblCurrencies.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblCurrencies.setBounds(10, 11, 220, 14);
		contentPanel.add(lblCurrencies);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 31, 230, 270);
		contentPanel.add(scrollPane);

		DefaultListModel listModel = new DefaultListModel();
		for (SEFCurrencies ccy : SEFCurrencies.values()) {
			listModel.addElement(ccy.getCCY());
		}
		listCurrencies = new JList(listModel);
		listCurrencies.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(listCurrencies);

		tfDetails = new JTextField();
		tfDetails.setEditable(false);
		tfDetails.setBounds(10, 311, 230, 20);
		contentPanel.add(tfDetails);

		listCurrencies.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvent) {
				// Nearest row, so a click below the last currency picks the last one; -1 only for
				// an empty list.
				int index = listCurrencies.locationToIndex(mouseEvent.getPoint());
				if (index < 0) return;
				// A double click first arrives as a click count of 1, so the details are set
				// before the dialog closes.
				tfDetails.setText(SEFCurrencies.values()[index].getDetails());
				if (mouseEvent.getClickCount() == 2) {
					// The event is not read, so null is accepted and a double click acts exactly
					// like OK.
					actionPerformed(null);
				}
			}
		});

		JPanel buttonPane = new JPanel();
		buttonPane.setBounds(0, 350, 252, 33);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane);
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		cancelButton.addActionListener(this);
	}

	/**
	 * Index of the selected currency in SEFCurrencies.values(), -1 when none is selected.
	 */
	public int getSelectedIndex() {
		// Cancel does not clear the selection, so after Cancel this still returns the last index
		// chosen.
		return listCurrencies.getSelectedIndex();
	}

	/**
	 * OK and Cancel act the same, as in the provider chooser: the dialog is hidden and the
	 * listener is told.
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		if (isBase) {
			if (baseListener != null) baseListener.updateBase();
		} else if (termsListener != null) {
			termsListener.updateTerms();
		}
	}
}
