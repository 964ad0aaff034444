/*
 * Fills a left list with every account from SEFAccounts, collects chosen names in a right list
 * backed by listModel2, and shows the clicked account's details in an HTML pane. The two mouse
 * listeners are the only writers of the chosen list. actionPerformed hides the dialog and then
 * calls the AccountListener, which can read the final list through getAccounts.
 */
package com.mibevo.qt.sef.gui;

import com.mibevo.qt.sef.model.SEFAccount;
import com.mibevo.qt.sef.test.SEFAccounts;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Dialog for building a list of chosen accounts, on the pattern of SEFProviderChooser: one click on
 * the left list shows an account's details, a double click adds its name, and a double click on
 * the right list removes it.
 */
public class SEFAccountChooser extends JDialog implements ActionListener, AccountData {

	/**
	 * Holds every widget but the button row, each placed by absolute bounds since its layout is
	 * null.
	 */
	private final JPanel contentPanel = new JPanel();
	private final JList listChosenAccounts;
	private final JEditorPane taAccountDetails;
	/**
	 * Chosen account names, in the order added; the same name can appear twice because a double
	 * click adds without checking.
	 */
	private final DefaultListModel listModel2;
	/**
	 * Told when OK or Cancel is pressed; while null the dialog only hides.
	 */
	private AccountListener accountListener =null;
	
	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setAccountListener(AccountListener listener){
		accountListener =listener;
	}
	
	/**
	 * Create the dialog.
	 */
	public SEFAccountChooser() {
		setTitle("SEF Account Chooser");
		setBounds(100, 100, 455, 559);
		// With a null layout nothing is sized automatically, so each setBounds below fixes a
		// component's pixel position and size.
		getContentPane().setLayout(null);
		contentPanel.setBounds(0, 0, 447, 503);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		
		JLabel lblAccount = new JLabel("List of Available Accounts");
		lblAccount.setBounds(10, 11, 181, 14);
		contentPanel.add(lblAccount);
		lblAccount.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 31, 220, 231);
		contentPanel.add(scrollPane);
		
		// Local model: the left list is filled once here and never changes afterwards.
		DefaultListModel listModel = new DefaultListModel();
		JList listAccounts = new JList(listModel);
		listAccounts.setVisibleRowCount(30);
		listAccounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(listAccounts);
		
		// The left list is filled in SEFAccounts order, so a list index is also the index into
		// SEFAccounts.getAccounts().
		for (int i =0; i < SEFAccounts.getAccounts().size(); i++) {
			listModel.addElement(SEFAccounts.getAccounts().get(i).getName());
		}
		
		// Swing counts clicks in a burst, so a double click first arrives with count 1, showing
		// details, then with count 2, adding the name.
		MouseListener mouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        if (mouseEvent.getClickCount() == 2) {
		            // locationToIndex gives the nearest row even for a click below the last one,
		            // and -1 only when the list is empty.
		            int index = theList.locationToIndex(mouseEvent.getPoint());
		            if (index >= 0) {
		            	// listModel2 is assigned later in the constructor, but this runs only on a
		            	// click after construction, so it is set by then.
		            	listModel2.addElement(SEFAccounts.getAccounts().get(index).getName() );
		            }
		        }else if (mouseEvent.getClickCount() == 1) {
		        	int index = theList.locationToIndex(mouseEvent.getPoint());
		        	if (index >= 0) {
		        		// setText replaces the previous account's details with this account's
		        		// toString text.
		        		taAccountDetails.setText(SEFAccounts.getAccounts().get(index).toString());
		        	}
		        }
		    }
		};
		listAccounts.addMouseListener(mouseListener);
		
		// Must be assigned in the constructor because the field is final; the left list's listener
		// reads it through this instance.
		listModel2 = new DefaultListModel();
		listChosenAccounts = new JList(listModel2);
		listChosenAccounts.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		listChosenAccounts.setVisibleRowCount(5);
		listChosenAccounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listChosenAccounts.setBounds(240, 31, 200, 231);
		contentPanel.add(listChosenAccounts);
		
		
		// Only double clicks act here; a single click just selects the row.
		MouseListener mouseListener2 = new MouseAdapter() {
		    public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        if (mouseEvent.getClickCount() == 2) {
		            int index = theList.locationToIndex(mouseEvent.getPoint());
		            if (index >= 0) {
		            	// Removes by row, so with duplicate names only the clicked copy goes; a
		            	// click below the last row removes the last name.
		            	listModel2.remove(index);
		            }
		        }
		    }
		};
		listChosenAccounts.addMouseListener(mouseListener2);
		
		JLabel lblChosenAccounts = new JLabel("Chosen Accounts");
		lblChosenAccounts.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblChosenAccounts.setBounds(240, 11, 200, 14);
		contentPanel.add(lblChosenAccounts);
		
		JLabel lblAccountDetails = new JLabel("Account Details");
		lblAccountDetails.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblAccountDetails.setBounds(10, 273, 197, 14);
		contentPanel.add(lblAccountDetails);
		
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel.setBounds(10, 291, 430, 201);
		contentPanel.add(panel);
		// CardLayout shows one card at a time; the editor pane is the only card, so it fills the
		// bordered panel.
		panel.setLayout(new CardLayout(0, 0));
		
		// The details pane renders HTML, so account toString() output is shown as HTML text.
		taAccountDetails = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		// This rule on the document's style sheet sets the font of the rendered HTML body.
		String bodyRule = "body { font-family: Tahoma; " +
                   "font-size: 9pt; }";

		((HTMLDocument)taAccountDetails.getDocument()).getStyleSheet().addRule(bodyRule);
		taAccountDetails.setEditable(false);
		taAccountDetails.setContentType("text/html");
		// The card name is only a CardLayout key; nothing here switches cards by it.
		panel.add(taAccountDetails, "name_246318851082383");
		taAccountDetails.setFont(new Font("Tahoma", Font.PLAIN, 9));
		{
			// Added to the dialog's content pane, not contentPanel, just below it.
			JPanel buttonPane = new JPanel();
			buttonPane.setBounds(0, 502, 447, 33);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// As default button, OK fires when Enter is pressed in the dialog.
				getRootPane().setDefaultButton(okButton);
				okButton.addActionListener(this);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
				cancelButton.addActionListener(this);
			}
		}
	}

	/**
	 * Ignores the action command, so OK and Cancel both hide the dialog and notify the listener,
	 * and the chosen list is kept either way.
	 */
	public void actionPerformed(ActionEvent e) {
		
		setVisible(false);
		if(accountListener!=null) {
			accountListener.updateAccounts();
		}
		
	}

	/**
	 * Returns the live model, not a copy: later clicks change what the caller holds, and the
	 * caller's edits show in the right list.
	 */
	public DefaultListModel getAccounts() {
		
		return listModel2;
		
	}
}
