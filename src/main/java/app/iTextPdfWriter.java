/*
 * Writes an A4 invoice PDF with iText for one customer from the service and material positions.
 * All state is static and shared across calls: the open document, the running totalAmount and its
 * formatted form, and the service date. writeToPdf resets the total, builds the material and
 * service tables (each adds its subtotal), then builds the total table (which sets
 * prettyTotalAmount), and only then writes the greeting that quotes that amount. The tables are
 * built before the greeting is written but added after it.
 */
package app;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class iTextPdfWriter {	
	private static String leistungsDatum ="im Programm erfassen.";
	private static String ownerName = "Max Mustermann    "; 
	private static String businessName = "Max Mustermann";
	private static String address = "Musterstr. 1\n12345 Musterstadt\nTel.: 0000-0000000"; 
	private static String bankName = "Sparkasse Bamberg      ";
	private static String bankBIC = "BYLADEM1SKB";
	private static String outputFile = "Rechnung_<KundenGender>_<KundenName>_<Leistungsdatum>.pdf";
	/**
	 * todaysDate is formatted once when the class is initialised and is then used for the file
	 * name and the invoice date for the rest of the run.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
	private static boolean maleCustomer = true;
	private static final String kontoNr="0000000000   ";
	private static final String bankBLZ="77050000        ";
	private static final String bankIBAN="DE00 0000 0000 0000 0000 00    ";
	/**
	 * Reset to 0 at the start of each writeToPdf call, and raised by both position tables.
	 */
	private static float totalAmount ;
	private static String prettyTotalAmount;
	
	private static Document document;
	private static String todaysDate = sdf.format(new Date());
	
	public static void writeToPdf(String customerName, String customerGender,
			List<Position> services,List<Position> materials, String date) throws FileNotFoundException, DocumentException {
		leistungsDatum=date;
		totalAmount=0;
		// For example, gender "Firma" and name "Nord" give "Rechnung_Firma_Nord_" plus today's
		// date in dd MM yyyy form and ".pdf", resolved against the working directory.
		outputFile="Rechnung_"+customerGender+'_'+customerName+'_'+todaysDate+".pdf";
		document = new Document(PageSize.A4);
		PdfWriter.getInstance(document, new FileOutputStream(outputFile));	
		document.open();
		printHeader(date);
		newlines(1);
		// These three tables must be built before addWellcomeText, because the greeting reads
		// prettyTotalAmount, which only createTotalTable sets after both subtotals are in
		// totalAmount.
		PdfPTable matTable = createMaterialsTable(materials);
		PdfPTable serTable = createServicesTable(services);
		PdfPTable totalTable = createTotalTable();
		addWellcomeText(customerName,customerGender);
		newlines(2);
	    document.add(matTable);
	    newlines(1);
	    document.add(serTable);
	    document.add(totalTable);
	    newlines(1);
	    addFooterText();
	    newlines(4);
	    addBankInfo();
	    document.close();
	}
			
	// Formats the string form of a float price to two decimal places
	private static String prettyUpPrice(String in) {		
		// For example, 12.5f becomes "12.5" and then "12.50"; a large value printed in exponent
		// form such as "1.0E7" is also parsed and comes out as "10000000.00".
		return new BigDecimal(in).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	
	private static PdfPTable createServicesTable(List<Position> services) {
		// An empty list yields a six-column table with no cells and adds nothing to totalAmount.
		if(services.isEmpty()){
			return new PdfPTable(6);
		}
		
		try {

	        // Create a table with 6 columns
	        PdfPTable table = new PdfPTable(6);

	        // Setup columns widths. It's an array with relative width for each column
	        table.setWidths(new int[] { 1, 3, 1,1,2,2});

	        // Create a cell containing a phrase
	        PdfPCell cell = new PdfPCell(new Phrase("Pos."));
	        // Add cell to the table
	        table.addCell(cell);

	        cell = new PdfPCell(new Phrase("Leistungsart"));
	        table.addCell(cell);
	        
	        cell = new PdfPCell(new Phrase("USt."));
	        table.addCell(cell);

	        cell = new PdfPCell(new Phrase("Std."));
	        table.addCell(cell);

	        cell = new PdfPCell(new Phrase("Stundenlohn"));
	        table.addCell(cell);

	        cell = new PdfPCell(new Phrase("Gesamt"));
	        table.addCell(cell);
	        
	        String tax = "19 %";
	        float overallPriceServices=0;
	        // Each position fills exactly one six-cell row: number, description, tax, hours, rate
	        // and line total.
	        for(Position pos : services) {
	        	table.addCell(String.valueOf(pos.getId()));
	        	table.addCell(pos.getDescription());
	        	table.addCell(tax);
	        	table.addCell(String.valueOf(pos.getAmount()));
	        	table.addCell(prettyUpPrice(String.valueOf(pos.getSinglePrice()))+" €");
	        	table.addCell(prettyUpPrice(String.valueOf(pos.getTotalPrice()))+" €");
	        	overallPriceServices+=pos.getTotalPrice();
	        }
	        
	        totalAmount +=overallPriceServices;  
	        
	        // The helpers append two full rows: five blanks plus an underline, then four blanks,
	        // the label and the subtotal, which keeps the sum in the "Gesamt" column.
	        addBorderlessFiveCellsToTable(table);
			addBorderlessValueToTable(table, "_____");  
	        addBorderlessFourCellsToTable(table);
	        addBorderlessValueToTable(table, "Leistungen: ");  
	        addBorderlessValueToTable(table, prettyUpPrice(String.valueOf(overallPriceServices))+" €");  
	        
	        return table;
	        
			}catch (DocumentException e) {
			e.printStackTrace();
	    }
		// Reached only when setWidths throws, in which case null is returned.
		return null;
	}

	private static PdfPTable createTotalTable() throws DocumentException {
		PdfPTable table = new PdfPTable(6);

        // Setup columns widths. It's an array with relative width for each column
        table.setWidths(new int[] { 1, 3, 1,1,2,2});
        
        addBorderlessFiveCellsToTable(table);
		addBorderlessValueToTable(table, "_____");  
        addBorderlessFourCellsToTable(table);
        addBorderlessValueToTable(table, "Gesamt: ");  
        // Stored in a static field because addWellcomeText prints this same string later.
        prettyTotalAmount=prettyUpPrice(String.valueOf(totalAmount));
        addBorderlessValueToTable(table, prettyTotalAmount+" €"); 
        
        return table;
	}
	
	private static void printHeader(String serviceDate) throws FileNotFoundException, DocumentException {
		

			
		Paragraph rdateParagraph = new Paragraph("Rechnungsdatum: "+todaysDate);
		rdateParagraph.setAlignment(Element.ALIGN_RIGHT);
		Paragraph ldateParagraph = new Paragraph("Leistungs-/ Lieferdatum: "+serviceDate);
		ldateParagraph.setAlignment(Element.ALIGN_RIGHT);
		document.add(rdateParagraph);
		document.add(ldateParagraph);
		
		document.addTitle("Rechnung");
		document.add(new Paragraph(businessName));
		document.addAuthor(ownerName);
		document.add(new Paragraph(address));
		document.add(new Paragraph("Mail: absender@mail.example"));
		document.addCreationDate();

        
	}
		
	public static PdfPTable createMaterialsTable(List<Position> materials) throws DocumentException
	{
		// No header or subtotal rows for an empty list, and totalAmount is left unchanged.
		if(materials.isEmpty()){
			return new PdfPTable(6);
		}
        
        PdfPTable table = new PdfPTable(6);

        // Setup columns widths. It's an array with relative width for each column
        table.setWidths(new int[] { 1, 3, 1,1,2,2});
        
        
        
        table.addCell("Pos.");
        table.addCell("Bezeichnung");
        table.addCell("USt.");
        table.addCell("Menge");
        table.addCell("Preis");
        table.addCell("Gesamt");
       
        
        String tax = "19 %";
        float overallPriceMaterial=0;
        for(Position pos : materials) {
        	table.addCell(String.valueOf(pos.getId()));
        	table.addCell(pos.getDescription());
        	table.addCell(tax);
        	table.addCell(String.valueOf(pos.getAmount()));
        	table.addCell(prettyUpPrice(String.valueOf(pos.getSinglePrice()))+" €");
        	table.addCell(prettyUpPrice(String.valueOf(pos.getTotalPrice()))+" €");
        	overallPriceMaterial+=pos.getTotalPrice();
        }
        
        addBorderlessFiveCellsToTable(table);
		addBorderlessValueToTable(table, "_____");  
        addBorderlessFourCellsToTable(table);
        addBorderlessValueToTable(table, "Material: ");  
        addBorderlessValueToTable(table, prettyUpPrice(String.valueOf(overallPriceMaterial))+" €");  

        // The material subtotal is added here, after its rows are written; the services table adds
        // its own.
        totalAmount +=overallPriceMaterial;
       
        return table;
	}
	
	
	/**
	 * Five blank cells plus one value cell complete a six-column row.
	 */
	private static void addBorderlessFiveCellsToTable(PdfPTable table) {
		for(int i=0;i<5;i++) {
			PdfPCell c= new PdfPCell(new Phrase(" "));
			c.setBorder(Rectangle.NO_BORDER);
			table.addCell(c);
		}
	}
	private static void addBorderlessFourCellsToTable(PdfPTable table) {
		for(int i=0;i<4;i++) {
			PdfPCell c= new PdfPCell(new Phrase(" "));
			c.setBorder(Rectangle.NO_BORDER);
			table.addCell(c);
		}
	}
	
	
	/**
	 * Adds a single borderless cell, so the caller must count cells to complete each row.
	 */
	private static void addBorderlessValueToTable(PdfPTable table,String value) {
			PdfPCell c= new PdfPCell(new Phrase(value));
			c.setBorder(Rectangle.NO_BORDER);
			table.addCell(c);
		}
		
	
	private static void addWellcomeText(String customerName, String customerGender) throws DocumentException {
		  Paragraph p= new Paragraph("Sehr "+makeAnrede(customerGender)+customerName+",\n\n"
		  		+ "Vielen Dank für Ihren Auftrag und das damit verbundene Vertrauen!"
		  		+ "\n\nFür meine Leistung vom "+leistungsDatum
		  		+ " stelle ich Ihnen "+prettyTotalAmount+"€ (inkl. 19% MwSt.) in Rechnung. "+
		  		"\nDer Betrag setzt sich wie folgt zusammen:"); 		  		
		  document.add(p);
	}
	
	private static void addFooterText() throws DocumentException {
		  Paragraph p= new Paragraph("Bitte überweisen sie den ausstehenden Betrag auf das unten genannte Konto.\n"
		  		+ "\nBei Fragen stehe ich Ihnen jederzeit zur Verfügung.\n\nMit den besten Grüßen, \n\n"+ ownerName); 		  		
		  document.add(p);
	}
	
	
	/**
	 * Any value other than "Firma" or "Herr", including "Frau", gives "geehrte Frau ".
	 */
	private static String makeAnrede(String customerGender) {
		if(customerGender.equals("Firma"))
			return "geehrte ";
		else return (customerGender.equals("Herr"))?"geehrter Herr ":"geehrte Frau ";		
	}
	
	private static void addBankInfo() throws DocumentException {
		document.add(new Paragraph("_______________________________________________________________________\n\n"));
		document.add(createBankInfo());
	}

	private static PdfPTable createBankInfo() {
		// Six cells in two columns form three rows, paired left and right in the order added.
		PdfPTable table = new PdfPTable(2);
		Phrase p = new Phrase("Inhaber: "+ownerName);
		p.setFont(FontFactory.getFont(FontFactory.COURIER, 4));
		PdfPCell c0= new PdfPCell(p);
		PdfPCell c1= new PdfPCell(new Phrase("Konto-Nr.: "+kontoNr));
		PdfPCell c2= new PdfPCell(new Phrase("Bank:     "+bankName));
		PdfPCell c3= new PdfPCell(new Phrase("BIC:          "+bankBIC));
		PdfPCell c4= new PdfPCell(new Phrase("BLZ:       "+bankBLZ));
		PdfPCell c5= new PdfPCell(new Phrase("IBAN:  "+bankIBAN));
		c0.setBorder(Rectangle.NO_BORDER);
		c1.setBorder(Rectangle.NO_BORDER);
		c2.setBorder(Rectangle.NO_BORDER);
		c3.setBorder(Rectangle.NO_BORDER); 
		c4.setBorder(Rectangle.NO_BORDER);
		c5.setBorder(Rectangle.NO_BORDER);
		 
		table.addCell(c0);
		table.addCell(c1);
		table.addCell(c2);
		table.addCell(c3);
		table.addCell(c4);
		table.addCell(c5);
		
		return table;
	}

	/**
	 * Builds one paragraph of the given number of line breaks, for example 2 gives "\n\n".
	 */
	private static void newlines(int amount) throws DocumentException {
		String newLine="";
		for(int i=0;i<amount;i++) {
			newLine+="\n";
		}
		document.add(new Paragraph(newLine));
	}
	
	

	

}
