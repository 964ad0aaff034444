/*
 * Swing window for trying out SEF rule validation on a test FX order. The user picks base and
 * terms currencies, accounts and providers through pop-up choosers that call back into this class
 * through the listener interfaces. Each callback refreshes the matching display panes, and a
 * currency change also resolves the currency pair again. Pressing Validate Order runs loadData,
 * which rebuilds the customer, the order and a SEFRuleRT rule set from the current widgets;
 * validateOrder then appends the detailed result to the results area. The fields pair, baseenum
 * and termsenum are shared state: the currency callbacks write them and validation reads them.
 */
package com.mibevo.qt.sef.gui;

import com.mibevo.qt.sef.model.SEFDealType;
import com.mibevo.qt.sef.model.SEFAccount;
import com.mibevo.qt.sef.model.SEFCCYPair;
import com.mibevo.qt.sef.model.SEFCurrency;
import com.mibevo.qt.sef.model.SEFCustomer;
import com.mibevo.qt.sef.model.SEFOrder;
import com.mibevo.qt.sef.model.SEFProvider;
import com.mibevo.qt.sef.model.SEFRequirement;
import com.mibevo.qt.sef.shared.BaseSEFRule;
import com.mibevo.qt.sef.shared.SEFRuleRT;
import com.mibevo.qt.sef.shared.SEFValidationResult;
import com.mibevo.qt.sef.test.SEFAccounts;
import com.mibevo.qt.sef.test.SEFCCYPairs;
import com.mibevo.qt.sef.test.SEFCurrencies;
import com.mibevo.qt.sef.test.SEFProviders;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Acts as the callback target for all four choosers; the constructor hands this object to each
 * one.
 */
public class SEFGUI implements BaseListener, TermsListener, AccountListener, ProviderListener {

	/**
	 * Order and customer are rebuilt from the widgets on every validation. rules holds the rule
	 * set from the last build that had all inputs, or null.
	 */
	SEFOrder order = null;
	BaseSEFRule rules;
	/**
	 * Written by updateCCYPair and the currency callbacks. loadData treats a null in pair,
	 * baseenum or termsenum as a reason to skip validation.
	 */
	SEFCCYPairs pair = null;
	SEFCurrencies baseenum = null;
	SEFCurrencies termsenum = null;
	SEFCustomer customer = null;
	private JFrame frmSefRulesTester;
	private JTextField textFieldCustomerName;
	/**
	 * Each chooser is created once with the window and reused; the buttons below only move it and
	 * show it.
	 */
	private SEFCurrencyChooser baseChooser = new SEFCurrencyChooser(true);
	private SEFCurrencyChooser termsChooser = new SEFCurrencyChooser(false);
	private SEFAccountChooser accountChooser = new SEFAccountChooser();
	private SEFProviderChooser providerChooser = new SEFProviderChooser();
	private JButton btnBase;
	private JButton btnTerms;
	private JCheckBox cbNDF;
	private JComboBox cbAmount;
	private JCheckBox cbTradeAsDeliverable;
	private JCheckBox cbVoluntarySEF;
	private JComboBox cbRuleSelection;
	private JCheckBox chckbxNDFBase;
	private JCheckBox chckbxNDFTerms;
	private JCheckBox chckbxDeliverableBase;
	private JCheckBox chckbxDeliverableTerms;
	private JComboBox cbDCOBase;
	private JComboBox cbDCOTerms;
	private JCheckBox chckbxAvailableForTrading;
	private JTextField textFieldCFTCBlockSize;
	private JCheckBox cbSubjectToDFA;
	private JCheckBox cbCustSEFMember;
	private JCheckBox cbCustEUE;
	private JEditorPane taAccount1;
	private JEditorPane taAccount2;
	private JEditorPane taAccount3;
	private JEditorPane taAccount4;
	private JTextArea textareaResults;
	private JEditorPane taProvider1;
	private JEditorPane taProvider2;
	private JEditorPane taProvider3;
	private JEditorPane taProvider4;
	private JEditorPane taProvider5;
	
	/**
	 * Shared 9-point Tahoma for the results area and the HTML panes; the style value 0 is
	 * Font.PLAIN.
	 */
	private Font mainFont = new Font("Tahoma", 0, 9);
	private JTextField txtCustCCYJurisdiction;
	
	
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread, as Swing requires; a failure
		// during construction is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					SEFGUI window = new SEFGUI();
					window.frmSefRulesTester.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public SEFGUI() {
		try {
		    // Chosen before initialize builds the frame, so those components take this look and
		    // feel. If no look and feel named Windows is installed, or setting it fails, the
		    // default stays.
		    for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
		        if ("Windows".equals(info.getName())) {
		            javax.swing.UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		} catch (Exception e) {
		    // keep the default look and feel
		}

		// Callbacks write into buttons and panes that initialize creates. A chooser only becomes
		// visible through a button made in initialize, so no callback can run before those
		// components exist.
		baseChooser.setBaseListener(this);
		termsChooser.setTermsListener(this);
		accountChooser.setAccountListener(this);
		providerChooser.setProviderListener(this);
		try {
			initialize();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @throws IOException 
	 * Initialize the contents of the frame.
	 */
	private void initialize() throws IOException {
		frmSefRulesTester = new JFrame();
		// Icon comes from Swing's bundled Metal resources; if the lookup returns null the frame
		// keeps its default icon.
		java.net.URL iconUrl = SEFGUI.class.getResource("/javax/swing/plaf/metal/icons/ocean/iconify-pressed.gif");
		if (iconUrl != null) frmSefRulesTester.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
		frmSefRulesTester.setTitle("SEF Rules Tester");
		frmSefRulesTester.setBounds(100, 100, 900, 814);
		frmSefRulesTester.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// South holds the action buttons; center holds everything else.
		frmSefRulesTester.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panelButtons = new JPanel();
		panelButtons.setBorder(new LineBorder(new Color(0, 0, 0)));
		frmSefRulesTester.getContentPane().add(panelButtons, BorderLayout.SOUTH);
		panelButtons.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_11 = new JPanel();
		panelButtons.add(panel_11, BorderLayout.WEST);
		
		JButton btnValidateOrder = new JButton("Validate Order");
		panel_11.add(btnValidateOrder);
		btnValidateOrder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Results are appended to the results area, never replaced, so earlier runs stay
				// visible.
				validateOrder();
			}
		});
		btnValidateOrder.setHorizontalAlignment(SwingConstants.LEFT);
		
		
		JPanel panel_12 = new JPanel();
		panelButtons.add(panel_12, BorderLayout.EAST);
		
		JButton btnDone = new JButton("Done");
		panel_12.add(btnDone);
		btnDone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM rather than only closing the frame.
				System.exit(0);
			}
		});
		
		JPanel panelCCY = new JPanel();
		frmSefRulesTester.getContentPane().add(panelCCY, BorderLayout.CENTER);
		// Null layout: every child below is placed with absolute bounds. In the 900-wide frame the
		// order bar spans the top 35 pixels. The pair panel and the results area sit on the left
		// up to x=402, the customer panel runs from 400 to 650, and the providers from 649 to 894.
		panelCCY.setLayout(null);
		
		JPanel panelCCYPair = new JPanel();
		panelCCYPair.setBounds(0, 35, 402, 175);
		panelCCYPair.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelCCY.add(panelCCYPair);
		panelCCYPair.setLayout(null);
		
		JLabel lblCCYPair = new JLabel("CCY Pair");
		lblCCYPair.setBounds(6, 9, 54, 16);
		lblCCYPair.setFont(new Font("Tahoma", Font.BOLD, 13));
		panelCCYPair.add(lblCCYPair);
		
		// XXX marks a currency not chosen yet; updateCCYPair does nothing while either button
		// shows it.
		btnBase = new JButton("XXX");
		btnBase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
		        // Moves the chooser so its top-left corner is at the mouse pointer, keeping its
		        // current size, and then shows it. The terms, account and provider buttons open
		        // their choosers the same way.
		        PointerInfo pointer = MouseInfo.getPointerInfo();
		        Point location = pointer.getLocation();
		        int x = (int) location.getX();
		        int y = (int) location.getY();
		        Rectangle rect = baseChooser.getBounds();
		        rect.x=x;
		        rect.y=y;
		        baseChooser.setBounds(rect);
		        baseChooser.setVisible(true);
			}
		});
		btnBase.setBounds(66, 7, 62, 23);
		panelCCYPair.add(btnBase);
		
		JLabel lblSlash = new JLabel("/");
		lblSlash.setBounds(133, 11, 9, 14);
		panelCCYPair.add(lblSlash);
		
		btnTerms = new JButton("XXX");
		btnTerms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
		        PointerInfo pointer = MouseInfo.getPointerInfo();
		        Point location = pointer.getLocation();
		        int x = (int) location.getX();
		        int y = (int) location.getY();
		        Rectangle rect = termsChooser.getBounds();
		        rect.x=x;
		        rect.y=y;
		        termsChooser.setBounds(rect);
		        termsChooser.setVisible(true);
			}
		});
		btnTerms.setBounds(145, 7, 62, 23);
		panelCCYPair.add(btnTerms);
		
		JLabel lblNDF = new JLabel("NDF");
		lblNDF.setBounds(40, 36, 20, 14);
		panelCCYPair.add(lblNDF);
		
		// These checkboxes only mirror the chosen currency's flags; loadData reads the flags from
		// the currency enum instead.
		chckbxNDFBase = new JCheckBox("");
		chckbxNDFBase.setBounds(84, 36, 20, 16);
		panelCCYPair.add(chckbxNDFBase);
		
		chckbxNDFTerms = new JCheckBox("");
		chckbxNDFTerms.setBounds(165, 34, 20, 16);
		panelCCYPair.add(chckbxNDFTerms);
		
		JLabel lblDeliverable = new JLabel("Deliverable");
		lblDeliverable.setBounds(6, 61, 60, 14);
		panelCCYPair.add(lblDeliverable);
		
		chckbxDeliverableBase = new JCheckBox("");
		chckbxDeliverableBase.setBounds(84, 59, 20, 16);
		panelCCYPair.add(chckbxDeliverableBase);
		
		chckbxDeliverableTerms = new JCheckBox("");
		chckbxDeliverableTerms.setBounds(165, 59, 20, 16);
		panelCCYPair.add(chckbxDeliverableTerms);
		
		JLabel lblDco = new JLabel("DCO");
		lblDco.setBounds(38, 86, 22, 14);
		panelCCYPair.add(lblDco);
		
		cbDCOBase = new JComboBox();
		cbDCOBase.setModel(new DefaultComboBoxModel(new String[] {"NONE", "CME", "CDX", "ICE", "KCBT", "ICAP", "NGX", "DTCC", "OCX"}));
		cbDCOBase.setBounds(66, 82, 61, 22);
		panelCCYPair.add(cbDCOBase);
		
		cbDCOTerms = new JComboBox();
		cbDCOTerms.setModel(new DefaultComboBoxModel(new String[] {"NONE", "CME", "CDX", "ICE", "KCBT", "ICAP", "NGX", "DTCC", "OCX"}));
		cbDCOTerms.setBounds(145, 82, 62, 22);
		panelCCYPair.add(cbDCOTerms);
		
		JLabel lblAvailableForTrading = new JLabel("Available For Trading");
		lblAvailableForTrading.setBounds(23, 127, 104, 14);
		panelCCYPair.add(lblAvailableForTrading);
		
		// updateCCYPair enables or disables this checkbox from the resolved pair's SEF
		// availability.
		chckbxAvailableForTrading = new JCheckBox("");
		chckbxAvailableForTrading.setBounds(142, 125, 20, 16);
		panelCCYPair.add(chckbxAvailableForTrading);
		
		JLabel lblCftcBlockSize = new JLabel("CFTC Block Size");
		lblCftcBlockSize.setBounds(23, 152, 81, 14);
		panelCCYPair.add(lblCftcBlockSize);
		
		textFieldCFTCBlockSize = new JTextField();
		// Placeholder until updateCCYPair writes the resolved pair's block size, which it does
		// before the window is shown.
		textFieldCFTCBlockSize.setText("0");
		textFieldCFTCBlockSize.setBounds(109, 149, 86, 20);
		panelCCYPair.add(textFieldCFTCBlockSize);
		textFieldCFTCBlockSize.setColumns(10);
		
		JPanel panelOrderDetails = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panelOrderDetails.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		panelOrderDetails.setBounds(0, 0, 894, 35);
		panelOrderDetails.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelCCY.add(panelOrderDetails);
		
		JLabel lblOrder = new JLabel("Order");
		lblOrder.setFont(new Font("Tahoma", Font.BOLD, 13));
		panelOrderDetails.add(lblOrder);
		
		cbNDF = new JCheckBox("isNDF");
		// Selected by default, so orders are built as NDF unless the box is unchecked; unchecked
		// builds a SPOT order.
		cbNDF.setSelected(true);
		panelOrderDetails.add(cbNDF);
		
		JLabel lblAmount = new JLabel("Amount");
		lblAmount.setFont(new Font("Tahoma", Font.BOLD, 11));
		panelOrderDetails.add(lblAmount);
		
		cbAmount = new JComboBox();
		// The combo is not made editable, so the selected item is always one of these numeric
		// strings and loadData can parse it with Double.parseDouble. Index 1 starts the amount at
		// 20000.
		cbAmount.setModel(new DefaultComboBoxModel(new String[] {"10000", "20000", "50000", "100000", "200000", "500000", "1000000", "5000000", "10000000", "50000000"}));
		cbAmount.setSelectedIndex(1);
		panelOrderDetails.add(cbAmount);
		
		cbTradeAsDeliverable = new JCheckBox("TradeAsDeliverable");
		panelOrderDetails.add(cbTradeAsDeliverable);
		
		cbVoluntarySEF = new JCheckBox("Voluntary SEF");
		panelOrderDetails.add(cbVoluntarySEF);
		
		cbRuleSelection = new JComboBox();
		// Only one rule set is offered, and loadData always builds SEFRuleRT.
		cbRuleSelection.setModel(new DefaultComboBoxModel(new String[] {"Rules RT"}));
		panelOrderDetails.add(cbRuleSelection);
		
		JPanel panelCustomer = new JPanel();
		panelCustomer.setBounds(400, 35, 250, 719);
		panelCCY.add(panelCustomer);
		panelCustomer.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelCustomer.setLayout(null);
		
		JLabel lblCustomer = new JLabel("Customer");
		lblCustomer.setBounds(10, 11, 69, 14);
		lblCustomer.setHorizontalAlignment(SwingConstants.LEFT);
		panelCustomer.add(lblCustomer);
		lblCustomer.setFont(new Font("Tahoma", Font.BOLD, 13));
		
		textFieldCustomerName = new JTextField();
		// Default name, passed by loadData as the first argument of SEFCustomer.
		textFieldCustomerName.setText("APPLE");
		textFieldCustomerName.setBounds(79, 9, 62, 20);
		panelCustomer.add(textFieldCustomerName);
		textFieldCustomerName.setColumns(10);
		
		JLabel lblCCYJurisdiction = new JLabel("CCY Jurisdiction");
		lblCCYJurisdiction.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCCYJurisdiction.setBounds(38, 111, 76, 14);
		panelCustomer.add(lblCCYJurisdiction);
		
		JLabel lblSubjectToDFA = new JLabel("Subject to DFA");
		lblSubjectToDFA.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSubjectToDFA.setBounds(38, 36, 76, 14);
		panelCustomer.add(lblSubjectToDFA);
		
		JLabel lblSEFMember = new JLabel("SEF Member");
		lblSEFMember.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSEFMember.setBounds(43, 61, 71, 14);
		panelCustomer.add(lblSEFMember);
		
		JLabel lblEndUserExemption = new JLabel("End User Exemption");
		lblEndUserExemption.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEndUserExemption.setBounds(18, 86, 96, 14);
		panelCustomer.add(lblEndUserExemption);
		
		cbSubjectToDFA = new JCheckBox("");
		cbSubjectToDFA.setBounds(120, 36, 21, 14);
		panelCustomer.add(cbSubjectToDFA);
		
		cbCustSEFMember = new JCheckBox("");
		cbCustSEFMember.setBounds(120, 61, 21, 14);
		panelCustomer.add(cbCustSEFMember);
		
		cbCustEUE = new JCheckBox("");
		cbCustEUE.setBounds(120, 87, 21, 14);
		panelCustomer.add(cbCustEUE);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Account 1", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_1.setBounds(10, 136, 232, 142);
		panelCustomer.add(panel_1);
		// A CardLayout holding a single card makes the scroll pane fill the titled panel; the card
		// name string is not used anywhere else.
		panel_1.setLayout(new CardLayout(0, 0));
		
		// Created with the HTML content type so that setupJEditorPane can cast its document to
		// HTMLDocument.
		taAccount1 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taAccount1);
		JScrollPane scroll01 = new JScrollPane(taAccount1);	
		panel_1.add(scroll01, "name_252230781805402");
		
		JButton btnAccounts = new JButton("Accounts...");
		btnAccounts.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
		        PointerInfo pointer = MouseInfo.getPointerInfo();
		        Point location = pointer.getLocation();
		        int x = (int) location.getX();
		        int y = (int) location.getY();
		        Rectangle rect = accountChooser.getBounds();
		        rect.x=x;
		        rect.y=y;
		        accountChooser.setBounds(rect);
		        accountChooser.setVisible(true);
			}
		});
		btnAccounts.setBounds(151, 8, 91, 23);
		panelCustomer.add(btnAccounts);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Account 2", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_2.setBounds(10, 277, 232, 153);
		panelCustomer.add(panel_2);
		panel_2.setLayout(new CardLayout(0, 0));
		
		taAccount2 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taAccount2);
		JScrollPane scroll02 = new JScrollPane(taAccount2);	
		panel_2.add(scroll02, "name_252496459732247");

		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Account 3", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_3.setBounds(10, 430, 232, 148);
		panelCustomer.add(panel_3);
		panel_3.setLayout(new CardLayout(0, 0));
		
		taAccount3 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		taAccount3.setFont(new Font("Tahoma", Font.PLAIN, 9));
		setupJEditorPane(taAccount3);
		JScrollPane scroll03 = new JScrollPane(taAccount3);	
		panel_3.add(scroll03, "name_252613625366985");
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Account 4", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel_4.setBounds(10, 577, 232, 142);
		panelCustomer.add(panel_4);
		panel_4.setLayout(new CardLayout(0, 0));
		
		taAccount4 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		taAccount4.setFont(new Font("Tahoma", Font.PLAIN, 9));
		setupJEditorPane(taAccount4);
		JScrollPane scroll04 = new JScrollPane(taAccount4);	
		panel_4.add(scroll04, "name_252801905921956");
		
		txtCustCCYJurisdiction = new JTextField();
		// Default jurisdiction, passed to SEFCustomer by loadData.
		txtCustCCYJurisdiction.setText("USD");
		txtCustCCYJurisdiction.setBounds(124, 108, 41, 20);
		panelCustomer.add(txtCustCCYJurisdiction);
		txtCustCCYJurisdiction.setColumns(10);
		
		JPanel panel_5 = new JPanel();
		panel_5.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel_5.setBounds(0, 210, 402, 544);
		panelCCY.add(panel_5);
		panel_5.setLayout(new CardLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_5.add(scrollPane, "name_252869987658894");
		
		// Only logResult writes here, and it appends, so output from every run piles up until the
		// window closes.
		textareaResults = new JTextArea();
		textareaResults.setFont(mainFont);
		scrollPane.setViewportView(textareaResults);
		
		JPanel panel = new JPanel();
		panel.setBounds(649, 35, 245, 719);
		panelCCY.add(panel);
		// Row 0 holds the Providers button, and rows 1 through 5 hold the five provider panels,
		// each 137 pixels tall.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{250};
		gbl_panel.rowHeights = new int[]{35, 137, 137, 137, 137, 137, 137};
		gbl_panel.columnWeights = new double[]{0.0};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JButton btnProviders = new JButton("Providers...");
		btnProviders.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		        PointerInfo pointer = MouseInfo.getPointerInfo();
		        Point location = pointer.getLocation();
		        int x = (int) location.getX();
		        int y = (int) location.getY();
		        Rectangle rect = providerChooser.getBounds();
		        rect.x=x;
		        rect.y=y;
		        providerChooser.setBounds(rect);
		        providerChooser.setVisible(true);
			}
		});
		GridBagConstraints gbc_btnProviders = new GridBagConstraints();
		gbc_btnProviders.anchor = GridBagConstraints.WEST;
		gbc_btnProviders.insets = new Insets(0, 0, 5, 5);
		gbc_btnProviders.gridx = 0;
		gbc_btnProviders.gridy = 0;
		panel.add(btnProviders, gbc_btnProviders);
		
		JPanel panel_6 = new JPanel();
		panel_6.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Provider 1", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_6 = new GridBagConstraints();
		gbc_panel_6.fill = GridBagConstraints.BOTH;
		gbc_panel_6.insets = new Insets(0, 0, 5, 5);
		gbc_panel_6.gridx = 0;
		gbc_panel_6.gridy = 1;
		panel.add(panel_6, gbc_panel_6);
		panel_6.setLayout(new CardLayout(0, 0));
		
		taProvider1 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taProvider1);
		JScrollPane scroll1 = new JScrollPane(taProvider1);	

		panel_6.add(scroll1, "name_253041831280400");
		
		JPanel panel_7 = new JPanel();
		panel_7.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Provider 2", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_7 = new GridBagConstraints();
		gbc_panel_7.fill = GridBagConstraints.BOTH;
		gbc_panel_7.insets = new Insets(0, 0, 5, 5);
		gbc_panel_7.gridx = 0;
		gbc_panel_7.gridy = 2;
		panel.add(panel_7, gbc_panel_7);
		panel_7.setLayout(new CardLayout(0, 0));
		
		taProvider2 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taProvider2);
		JScrollPane scroll2 = new JScrollPane(taProvider2);
		panel_7.add(scroll2, "name_253066728662868");
		

		
		JPanel panel_8 = new JPanel();
		panel_8.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Provider 3", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_8 = new GridBagConstraints();
		gbc_panel_8.fill = GridBagConstraints.BOTH;
		gbc_panel_8.insets = new Insets(0, 0, 5, 5);
		gbc_panel_8.gridx = 0;
		gbc_panel_8.gridy = 3;
		panel.add(panel_8, gbc_panel_8);
		panel_8.setLayout(new CardLayout(0, 0));
		
		taProvider3 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taProvider3);
		JScrollPane scroll3 = new JScrollPane(taProvider3);
		panel_8.add(scroll3, "name_253142767176307");

		
		JPanel panel_9 = new JPanel();
		panel_9.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Provider 4", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_9 = new GridBagConstraints();
		gbc_panel_9.fill = GridBagConstraints.BOTH;
		gbc_panel_9.insets = new Insets(0, 0, 5, 5);
		gbc_panel_9.gridx = 0;
		gbc_panel_9.gridy = 4;
		panel.add(panel_9, gbc_panel_9);
		panel_9.setLayout(new CardLayout(0, 0));
		
		taProvider4 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taProvider4);
		JScrollPane scroll4 = new JScrollPane(taProvider4);
		panel_9.add(scroll4, "name_253155880965292");
		
		JPanel panel_10 = new JPanel();
		panel_10.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Provider 5", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_panel_10 = new GridBagConstraints();
		gbc_panel_10.fill = GridBagConstraints.BOTH;
		gbc_panel_10.insets = new Insets(0, 0, 0, 5);
		gbc_panel_10.gridx = 0;
		gbc_panel_10.gridy = 5;
		panel.add(panel_10, gbc_panel_10);
		panel_10.setLayout(new CardLayout(0, 0));
		
		taProvider5 = new JEditorPane(new HTMLEditorKit().getContentType(), "");
		setupJEditorPane(taProvider5);
		JScrollPane scroll5 = new JScrollPane(taProvider5);
		panel_10.add(scroll5, "name_253209509010261");
		
		
		
		// Starts with USD/RUB so that a pair is resolved and logged before the user chooses
		// anything. baseenum and termsenum are set here because loadData reads them, not the
		// button text.
		btnBase.setText(SEFCurrencies.USD.getCCY());
		chckbxNDFBase.setSelected(SEFCurrencies.USD.isNDFCCY());
		chckbxDeliverableBase.setSelected(SEFCurrencies.USD.isDeliverable());	
		baseenum = SEFCurrencies.USD;

		btnTerms.setText(SEFCurrencies.RUB.getCCY());
		chckbxNDFTerms.setSelected(SEFCurrencies.RUB.isNDFCCY());
		chckbxDeliverableTerms.setSelected(SEFCurrencies.RUB.isDeliverable());
		termsenum = SEFCurrencies.RUB;
		
		// Resolves USD.RUB and fills the block size and availability widgets.
		updateCCYPair();
	}

	
	/**
	 * Display-only setup shared by all nine HTML panes. Precondition: the pane was created with
	 * the HTML content type; otherwise the HTMLDocument cast throws ClassCastException.
	 */
	private void setupJEditorPane(JEditorPane pane) {

		// setup a rule for the body element to use a specific font
		String bodyRule = "body { font-family: Tahoma; " + "font-size: 9pt; }";
		((HTMLDocument) pane.getDocument()).getStyleSheet().addRule(bodyRule);
		
		// setFont and the stylesheet rule both name 9-point Tahoma, so plain and HTML rendering
		// match.
		pane.setContentType("text/html");
		pane.setFont(mainFont);
		pane.setBackground(Color.WHITE);
		pane.setOpaque(false);
		pane.setBorder(null);
		// Not editable, because the panes only show the toString output of accounts and providers.
		pane.setEditable(false);
		
	}


	/* (non-Javadoc)
	 * @see com.mibevo.qt.sef.gui.ProviderListener#updateProvider()
	 */
	public void updateProvider() {
		
		// Provider names in chooser order; only the first five get a pane.
		DefaultListModel model = providerChooser.getProviders();

		// Clears all five panes first, so panes left over from a longer earlier list go blank.
		taProvider1.setText("");
		taProvider2.setText("");
		taProvider3.setText("");
		taProvider4.setText("");
		taProvider5.setText("");
		
		// Stops at the end of the list. With three names, panes 1 to 3 are filled and panes 4 and
		// 5 stay empty. A name the lookup does not resolve leaves its own pane blank, while later
		// names still fill theirs.
		for (int i=0;i<5;i++) {			
			if (i >= model.getSize()) return;
			String txt = (String)model.get(i);
			System.out.println("PROVIDER: " + i + " " + txt);
			SEFProvider p = SEFProviders.getProvider(txt);
			if (p != null) {
				switch (i) {
				case 0:
					taProvider1.setText(p.toString());
					// Moves the caret to the start so the scroll pane shows the top of the new
					// text.
					taProvider1.setCaretPosition(0);
					break;
				case 1:
					taProvider2.setText(p.toString());
					taProvider2.setCaretPosition(0);
					break;
				case 2:
					taProvider3.setText(p.toString());
					taProvider3.setCaretPosition(0);
					break;
				case 3:
					taProvider4.setText(p.toString());
					taProvider4.setCaretPosition(0);
					break;
				case 4:
					taProvider5.setText(p.toString());
					taProvider5.setCaretPosition(0);
					break;
				default: return;
				}
					
			}
		}
	}

	/**
	 * Same scheme as updateProvider, but with four account panes. With six accounts chosen, only
	 * the first four are shown, matching the four that loadData turns into requirements.
	 */
	public void updateAccounts() {

		DefaultListModel model = accountChooser.getAccounts();

		taAccount1.setText("");
		taAccount2.setText("");
		taAccount3.setText("");
		taAccount4.setText("");
				
		for (int i=0;i<4;i++) {
			if (i >= model.getSize()) return;
			String txt = (String)model.get(i);
			System.out.println("ACCOUNT: " + i + " " + txt);
			
			SEFAccount account = SEFAccounts.getAccount(txt);
			if (account != null) {
				switch (i) {
				case 0:
					taAccount1.setText(account.toString());
					taAccount1.setCaretPosition(0);
					break;
				case 1:
					taAccount2.setText(account.toString());
					taAccount2.setCaretPosition(0);
					break;
				case 2:
					taAccount3.setText(account.toString());
					taAccount3.setCaretPosition(0);
					break;
				case 3:
					taAccount4.setText(account.toString());
					taAccount4.setCaretPosition(0);
					break;
				default: return;
				}
			}
		}
	}
	
	public void updateBase() {
		// The selected index is used directly as a position in SEFCurrencies.values(), so the
		// chooser's list must follow the enum's declaration order. A negative index, meaning
		// nothing is selected, leaves every widget and field unchanged.
		int index = baseChooser.getSelectedIndex();
		if (index >= 0) {
			SEFCurrencies[] aCurrencies = SEFCurrencies.values();
			btnBase.setText(aCurrencies[index].getCCY());
			chckbxNDFBase.setSelected(aCurrencies[index].isNDFCCY());
			chckbxDeliverableBase.setSelected(aCurrencies[index].isDeliverable());
			// Kept so that loadData can build the SEFCurrency from the enum rather than from the
			// widgets.
			baseenum = aCurrencies[index];
			updateCCYPair();
			
		}
	}

	public void updateTerms() {
		// Mirror of updateBase for the terms side, writing termsenum and the terms widgets.
		int index = termsChooser.getSelectedIndex();
		if (index >= 0) {
			SEFCurrencies[] aCurrencies = SEFCurrencies.values();
			btnTerms.setText(aCurrencies[index].getCCY());
			chckbxNDFTerms.setSelected(aCurrencies[index].isNDFCCY());
			chckbxDeliverableTerms.setSelected(aCurrencies[index].isDeliverable());
			termsenum = aCurrencies[index];
			updateCCYPair();
		}
	}
	
	public void updateCCYPair() {
		
		// Nothing to resolve until both sides hold a real currency code.
		if (btnTerms.getText().equals("XXX") || btnBase.getText().equals("XXX")) return;
		// The lookup key has the form BASE.TERMS; for example, USD and RUB give USD.RUB.
		String ccypair = btnBase.getText() + "." + btnTerms.getText();
		pair = SEFCCYPairs.fromString(ccypair);
		// pair stays null after this return, so a later validation stops in loadData until another
		// currency choice resolves a pair.
		if (pair == null) {
			logResult("Unable to find the Currency Pair " + ccypair + "\n");
			return;
		}
		// The lookup can return a pair whose name differs from the key. That pair is then used as
		// the fallback, and its block size and availability still fill the widgets below.
		if (pair.getName().equals(ccypair)) {
			logResult("Found Currency Pair " + ccypair + "\n");
		} else {
			logResult("Unable to find the Currency Pair " + ccypair + " using the default\n");
		}
		
		 textFieldCFTCBlockSize.setText(Long.toString(pair.getCFTCBlockSize()));
		 chckbxAvailableForTrading.setEnabled(pair.isSEFAvailableForTrading());
	}
	
	/**
	 * Only the principal GUI code is used; loadData passes it for both capacity arguments of the
	 * order, and the numeric IDs are not read in this class.
	 */
	public static String TRADE_CAPACITY_PRINCIPAL_GUI = "PRIN";
	public static int TRADE_CAPACITY_PRINCIPAL_ID = 2;
	public static String TRADE_CAPACITY_AGENCY_GUI = "AGCY";
	public static int TRADE_CAPACITY_AGENCY_ID = 4;
	
	/**
	 * Rebuilds the customer, the order and the rule set from the current screen state on each
	 * validation, so edits made after the last run are picked up. The customer and order are
	 * replaced before the null checks. If a check fails, the method returns early and rules is
	 * cleared.
	 */
	public void loadData() {
		
		cbRuleSelection.getSelectedIndex();
	
   	 	// The three customer flags come from the checkboxes; the values ECP and LEI are fixed.
   	 	customer = new SEFCustomer(textFieldCustomerName.getText(), txtCustCCYJurisdiction.getText(), "ECP", 
   	 								cbSubjectToDFA.isSelected(), cbCustSEFMember.isSelected(), cbCustEUE.isSelected(),
   	 								"LEI");
   	 	
   	 	// A checked isNDF builds an NDF order, an unchecked one a SPOT order, and every other
   	 	// argument is the same. For example, the amount string 20000 becomes 20000.0.
   	 	if (cbNDF.isSelected()) {
   	 		order = new SEFOrder(SEFDealType.NDF, "Test Deal", 
    			Double.parseDouble((String)cbAmount.getSelectedItem()), true, 
    			cbTradeAsDeliverable.isSelected(), cbVoluntarySEF.isSelected(), "testuser", "testorder",
    			customer, TRADE_CAPACITY_PRINCIPAL_GUI, TRADE_CAPACITY_PRINCIPAL_GUI);
    	} else {
   	 		order = new SEFOrder(SEFDealType.SPOT, "Test Deal", 
   	    			Double.parseDouble((String)cbAmount.getSelectedItem()), true, 
   	    			cbTradeAsDeliverable.isSelected(), cbVoluntarySEF.isSelected(), "testuser", "testorder",
   	    			customer, TRADE_CAPACITY_PRINCIPAL_GUI, TRADE_CAPACITY_PRINCIPAL_GUI);
   	 	}   	 	
	
    	// Each missing input is logged on its own before the combined check, so the log names
    	// every missing input, not just the first.
    	if (pair == null)
    		logResult("Currency Pair is NULL\n");
    	if (baseenum == null)
    		logResult("Base Currency is null\n");
    	if (termsenum == null)
    		logResult("Terms Currency is null\n");
    	
		if ((pair == null) || (baseenum == null)||(termsenum == null)) {
			rules = null;
			return;
		}
		
		// Adds one requirement per chosen account, at most four, each carrying the current
		// Voluntary SEF flag; indexes past the end of the list are skipped.
		DefaultListModel model = accountChooser.getAccounts();
				
		for (int i=0;i<4;i++) {
			if (i >= model.getSize()) continue;
			String txt = (String)model.get(i);
			
			order.addRequirement(new SEFRequirement(SEFAccounts.getAccount(txt), null, null, null, false, cbVoluntarySEF.isSelected()));
		}
		

		// Providers are looked up by name and added in chooser order, at most five, with whatever
		// the lookup returns.
		model = providerChooser.getProviders();
		
		for (int i=0;i<5;i++) {
			if (i >= model.getSize()) continue;
			String txt = (String)model.get(i);
			SEFProvider p = SEFProviders.getProvider(txt);
			order.addProvider(p);
		}
	
		// Values come from the resolved pair and the currency enums, not from the checkboxes or
		// the block-size field, which only display them. A fallback pair keeps its own name here.
		SEFCCYPair ccypair = new SEFCCYPair(pair.getName(), pair.isSEFAvailableForTrading(),pair.getCFTCBlockSize(), 
				pair.isClearingRequired());
		SEFCurrency base = new SEFCurrency(baseenum.getCCY(), baseenum.isNDFCCY(), baseenum.isDeliverable());
		SEFCurrency terms = new SEFCurrency(termsenum.getCCY(), termsenum.isNDFCCY(), termsenum.isDeliverable());
		
		// Built last, once the order already has its requirements and providers.
		rules =  new SEFRuleRT(order, ccypair, base, terms); // create the rule set
		
	}
	
	
	/**
	 * Each click logs a header, rebuilds all inputs through loadData, and then validates with
	 * the rules built there, if any.
	 */
	public void validateOrder() {
		logResult("\nVALIDATE ORDER....\n");
		loadData();	
		// A null rules means some input was missing; the log then holds only the header and the
		// messages from loadData.
		if (rules == null) return;
		SEFValidationResult result = rules.validateOrder();	
		logResult(result.toStringDetailed());
	}
	
	
	
	public void logResult(String result) {
		// Appends with no added newline, so callers include their own.
		textareaResults.append(result);
	}


}
