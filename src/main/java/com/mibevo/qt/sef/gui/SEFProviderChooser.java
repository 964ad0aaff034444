/*
 * Swing dialog for picking providers from SEFProviders.getProviders(). The left list shows every
 * provider's name. A single click on a name shows that provider's toString text in an HTML pane,
 * and a double click appends the name to the chosen list. A double click on a chosen entry removes
 * it. Both buttons hide the dialog and notify the registered ProviderListener. That listener can
 * then read the live chosen model through getProviders or getChosenListModel.
 */
package com.mibevo.qt.sef.gui;

import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.test.SEFProviders;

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
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class SEFProviderChooser extends JDialog implements ListSelectionListener, ActionListener, ProviderData {

	private final JPanel contentPanel = new JPanel();
	private final JList listChoosenProviders;
	private final JEditorPane taProviderDetails;
	/**
	 * The shared model behind the chosen list; both getters hand out this same live object.
	 */
	private final DefaultListModel listModel2;
	/**
	 * Optional; when it is null, closing the dialog notifies no one.
	 */
	private ProviderListener providerListener =null;
	
	public void setProviderListener(ProviderListener listener){
		// Only one listener is kept, so a second call replaces the first.
		providerListener =listener;
	}
	
	public DefaultListModel getChosenListModel() {
		return listModel2;
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
		    // Picks the Windows look and feel if it is installed and otherwise keeps the default.
		    try {
		    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
		        if ("Windows".equals(info.getName())) {
		            UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		} catch (Exception e) {
	    // If the Windows look and feel is not available, the default one is kept.
		}
			SEFProviderChooser dialog = new SEFProviderChooser();
			// Disposing on close frees the dialog when this standalone launcher's window is
			// closed.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public SEFProviderChooser() {
		setTitle("SEF Provider Chooser");
		setBounds(100, 100, 455, 559);
		// With a null layout, every component is placed by setBounds, so resizing means editing
		// each set of coordinates by hand.
		getContentPane().setLayout(null);
		contentPanel.setBounds(0, 0, 447, 503);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);
		
		JLabel lblProvider = new JLabel("List of Available Providers");
		lblProvider.setBounds(10, 11, 181, 14);
		contentPanel.add(lblProvider);
		lblProvider.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 31, 220, 231);
		contentPanel.add(scrollPane);
		
		DefaultListModel listModel = new DefaultListModel();
		JList listProviders = new JList(listModel);
		listProviders.setVisibleRowCount(30);
		listProviders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(listProviders);
		
		// Names are added in SEFProviders order, so row i of this list corresponds to
		// SEFProviders.getProviders().get(i); both click handlers depend on this.
		for (int i =0; i < SEFProviders.getProviders().size(); i++) {
			listModel.addElement(SEFProviders.getProviders().get(i).getName());
		}
		
		MouseListener mouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        // A double click delivers a click-count-1 event before the count-2 one, so the
		        // details are shown first and then the name is appended.
		        if (mouseEvent.getClickCount() == 2) {
		            int index = theList.locationToIndex(mouseEvent.getPoint());
		            // locationToIndex returns -1 only for an empty list; a click below the last
		            // row resolves to the nearest row.
		            if (index >= 0) {
		            	// No duplicate check is made, so the same provider can be chosen more than
		            	// once.
		            	listModel2.addElement(SEFProviders.getProviders().get(index).getName() );
		            }
		        }else if (mouseEvent.getClickCount() == 1) {
		        	int index = theList.locationToIndex(mouseEvent.getPoint());
		        	if (index >= 0) {
		        		taProviderDetails.setText(SEFProviders.getProviders().get(index).toString());
		        	}
		        }
		    }
		};
		listProviders.addMouseListener(mouseListener);
		
		// The anonymous listeners read listModel2 only when clicked, so assigning it after they
		// are created still works.
		listModel2 = new DefaultListModel();
		listChoosenProviders = new JList(listModel2);
		listChoosenProviders.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		listChoosenProviders.setVisibleRowCount(5);
		listChoosenProviders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listChoosenProviders.setBounds(240, 31, 200, 231);
		contentPanel.add(listChoosenProviders);
		
		
		MouseListener mouseListener2 = new MouseAdapter() {
		    public void mouseClicked(MouseEvent mouseEvent) {
		        JList theList = (JList) mouseEvent.getSource();
		        if (mouseEvent.getClickCount() == 2) {
		            int index = theList.locationToIndex(mouseEvent.getPoint());
		            if (index >= 0) {
		            	// Removes by the clicked row, which matches the model index because the
		            	// chosen list is neither sorted nor filtered.
		            	listModel2.remove(index);
		            }
		        }
		    }
		};
		listChoosenProviders.addMouseListener(mouseListener2);
		
		JLabel lblChosenProviders = new JLabel("Chosen Providers");
		lblChosenProviders.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblChosenProviders.setBounds(240, 11, 200, 14);
		contentPanel.add(lblChosenProviders);
		
		JLabel lblProviderDetails = new JLabel("Provider Details");
		lblProviderDetails.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblProviderDetails.setBounds(10, 273, 197, 14);
		contentPanel.add(lblProviderDetails);
		
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel.setBounds(10, 291, 430, 201);
		contentPanel.add(panel);
		// A CardLayout with a single card makes the details pane fill the whole bordered panel.
		panel.setLayout(new CardLayout(0, 0));
		
		taProviderDetails = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		String bodyRule = "body { font-family: Tahoma; " +
                   "font-size: 9pt; }";

		((HTMLDocument)taProviderDetails.getDocument()).getStyleSheet().addRule(bodyRule);
		taProviderDetails.setEditable(false);
		taProviderDetails.setContentType("text/html");
		panel.add(taProviderDetails, "name_246318851082383");
		taProviderDetails.setFont(new Font("Tahoma", Font.PLAIN, 9));
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBounds(0, 502, 447, 33);
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane);
			{
				JButton okButton = new JButton("OK");
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Making OK the default button lets Enter trigger it.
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

	public void valueChanged(ListSelectionEvent e) {
		
	}

	/**
	 * OK and Cancel both arrive here and are handled the same way: the dialog is hidden rather
	 * than disposed, the chosen entries are kept, and the listener is notified.
	 */
	public void actionPerformed(ActionEvent e) {
		
		setVisible(false);
		if(providerListener!=null) {
			providerListener.updateProvider();
		}
		
	}

	public DefaultListModel getProviders() {
		
		return listModel2;
		
	}
}
