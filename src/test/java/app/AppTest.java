/*
 * End-to-end tests for the invoice program that start the real main window on the JavaFX thread,
 * fill its dialogs, press its buttons and check the table rows, alert texts and the PDF invoices
 * written to the working directory. Every touch of the UI goes through fx, which runs the step on
 * the FX thread and waits for it. Buttons that open windows are fired through press, which returns
 * without waiting because the new window can block in showAndWait. Each generated PDF is read with
 * iText and then deleted.
 */
package app;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the program as Main.start joins it: the real main view, its buttons and the dialogs that openView opens.
class AppTest {
	/**
	 * Rebuilt before every test, so no table rows or customer data carry over between tests.
	 */
	private Stage stage;
	private TableView<Position> posTable;

	@BeforeAll
	static void startFx() {
		Platform.startup(() -> {});
		// Without this, hiding every window in closeWindows would let JavaFX shut itself down, and
		// later tests could no longer start.
		Platform.setImplicitExit(false);
	}

	@BeforeEach
	@SuppressWarnings("unchecked")
	void startApp() throws Exception {
		// Stages must be created on the FX thread, so Main.start runs inside fx.
		stage = fx(() -> {
			Stage s = new Stage();
			new Main().start(s);
			return s;
		});
		posTable = (TableView<Position>) node("#posTable");
	}

	@AfterEach
	void closeWindows() throws Exception {
		fx(() -> {
			// Hiding a window removes it from Window.getWindows, so the loop iterates over a copy.
			new ArrayList<>(Window.getWindows()).forEach(Window::hide);
			return null;
		});
	}

	@Test
	void startShowsMainWindowWithPositionTable() throws Exception {
		assertTrue(stage.isShowing());
		assertEquals("Alex's Rechnungs App V.1.0", stage.getTitle());
		assertEquals(5, posTable.getColumns().size());
	}

	@Test
	void serviceDialogAddsRow() throws Exception {
		Stage dialog = addPosition("#addHoursBtn", "#serviceDescriptionTxt", "Fliesen legen", "#workHoursTxt", "3", "#hourlyRateTxt", "45.5");
		Position p = posTable.getItems().get(posTable.getItems().size() - 1);
		assertEquals("Fliesen legen", p.getDescription());
		assertEquals(3, p.getAmount());
		// Three hours at 45.5 per hour gives 3 × 45.5 = 136.5.
		assertEquals(136.5f, p.getTotalPrice());
		assertTrue(p.isService());
		assertFalse(dialog.isShowing());
	}

	@Test
	void materialDialogAddsRow() throws Exception {
		Stage dialog = addPosition("#addMaterialBtn", "#materialTxt", "Silikon", "#amountTxt", "4", "#costTxt", "2.25");
		Position p = posTable.getItems().get(posTable.getItems().size() - 1);
		assertEquals("Silikon", p.getDescription());
		// Four units at 2.25 each gives 4 × 2.25 = 9.
		assertEquals(9f, p.getTotalPrice());
		assertFalse(p.isService());
		assertFalse(dialog.isShowing());
	}

	@Test
	void createWritesInvoicePdf() throws Exception {
		addPosition("#addHoursBtn", "#serviceDescriptionTxt", "Fliesen legen", "#workHoursTxt", "3", "#hourlyRateTxt", "45.5");
		addPosition("#addMaterialBtn", "#materialTxt", "Silikon", "#amountTxt", "4", "#costTxt", "2.25");
		String date = fillCustomer("Testkunde");
		assertEquals("Rechnung erstellt.", closeAlert(press(node("#createBtn"))));

		String text = pdfText(invoice("Rechnung_Herr_Testkunde_"));
		assertTrue(text.contains("Sehr geehrter Herr Testkunde"), text);
		assertTrue(text.contains("Leistungs-/ Lieferdatum: " + date), text);
		assertTrue(text.contains("Fliesen legen"), text);
		assertTrue(text.contains("Silikon"), text);
		assertTrue(text.contains("Material: 9.00 €"), text);
		assertTrue(text.contains("Leistungen: 136.50 €"), text);
		// The total is material plus services: 9.00 + 136.50 = 145.50.
		assertTrue(text.contains("Gesamt: 145.50 €"), text);
	}

	@Test
	void pricesOnInvoiceAreRoundedHalfUp() throws Exception {
		// Expected line totals: 6 × 44.85 = 269.10, 10 × 1.92 = 19.20, 5 × 138.59 = 692.95 and 10
		// × 134.98 = 1349.80, so material sums to 2061.95 and the total to 2331.05.
		List<Position> services = List.of(new Position("Fliesen legen", 6, 44.85f, true));
		List<Position> materials = List.of(new Position("Fugenmasse", 10, 1.92f, false),
				new Position("Fliesen", 5, 138.59f, false), new Position("Armatur", 10, 134.98f, false));
		// Calls the writer directly, with no UI involved; the invoice file appears in the working
		// directory.
		iTextPdfWriter.writeToPdf("Rundung", "Firma", services, materials, "01.12.2026");

		String text = pdfText(invoice("Rechnung_Firma_Rundung_"));
		for (String price : new String[] { "269.10 €", "19.20 €", "692.95 €", "1349.80 €",
				"Material: 2061.95 €", "Leistungen: 269.10 €", "Gesamt: 2331.05 €" })
			assertTrue(text.contains(price), price + " in " + text);
	}

	@Test
	void wrongInputShowsAlertAndAddsNothing() throws Exception {
		Stage dialog = press(node("#addHoursBtn"));
		// "drei" is not a number, so the add button must reject the input.
		fill(dialog, "#serviceDescriptionTxt", "Fliesen legen", "#workHoursTxt", "drei", "#hourlyRateTxt", "45.5");
		assertEquals("Bitte nur Zahlen in die dafür vorgesehenen Felder eingeben.", closeAlert(press(button(dialog, "#addBtn"))));
		assertTrue(posTable.getItems().isEmpty());
		// After a rejected entry the dialog stays open for correction.
		assertTrue(dialog.isShowing());

		addPosition("#addMaterialBtn", "#materialTxt", "Silikon", "#amountTxt", "4", "#costTxt", "2.25");
		fillCustomer("");
		assertEquals("Info vergessen?", closeAlert(press(node("#createBtn"))));
		// With an empty customer name, no invoice file may be written.
		assertEquals(0, new File(".").listFiles((d, n) -> n.startsWith("Rechnung_Herr_")).length);
	}

	private String fillCustomer(String name) throws Exception {
		return fx(() -> {
			((TextInputControl) node("#customerNameTxt")).setText(name);
			((ButtonBase) node("#maleRBtn")).fire();
			// Looked up by style class; the editor text is returned so the PDF is checked against
			// the date as the picker formats it.
			DatePicker datePicker = (DatePicker) node(".date-picker");
			datePicker.setValue(LocalDate.of(2026, 12, 1));
			return datePicker.getEditor().getText();
		});
	}

	private Stage addPosition(String openBtn, String... fields) throws Exception {
		Stage dialog = press(node(openBtn));
		fill(dialog, fields);
		// Fired and awaited through fx, so if the press opened a blocking dialog this call would
		// hang until the ten-second timeout.
		fx(() -> { button(dialog, "#addBtn").fire(); return null; });
		return dialog;
	}

	private static void fill(Stage dialog, String... idsAndTexts) throws Exception {
		fx(() -> {
			// Arguments alternate between selector and text; an odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < idsAndTexts.length; i += 2)
				((TextInputControl) dialog.getScene().lookup(idsAndTexts[i])).setText(idsAndTexts[i + 1]);
			return null;
		});
	}

	private Node node(String selector) {
		return stage.getScene().lookup(selector);
	}

	private static Button button(Stage window, String selector) {
		return (Button) window.getScene().lookup(selector);
	}

	// Fires the button without waiting for it, since it may block in showAndWait, and returns the window it opens.
	private static Stage press(Node button) throws Exception {
		List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
		Platform.runLater(((ButtonBase) button)::fire);
		// Polls up to 100 times, 100 ms apart, which gives about ten seconds.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Optional<Window> opened = fx(() -> Window.getWindows().stream().filter(w -> !before.contains(w)).findFirst());
			if (opened.isPresent())
				return (Stage) opened.get();
		}
		// fail throws, so this return only satisfies the compiler.
		return fail("no window opened");
	}

	// Presses OK on the alert and returns its text.
	private static String closeAlert(Stage alert) throws Exception {
		return fx(() -> {
			// An Alert's scene root is its DialogPane.
			DialogPane pane = (DialogPane) alert.getScene().getRoot();
			((Button) pane.lookupButton(ButtonType.OK)).fire();
			return pane.getContentText();
		});
	}

	private static File invoice(String prefix) {
		File[] files = new File(".").listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(".pdf"));
		// Exactly one matching invoice is required, which depends on pdfText deleting each file
		// after it is read.
		assertEquals(1, files.length);
		return files[0];
	}

	private static String pdfText(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		// iText numbers pages from 1.
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		reader.close();
		pdf.delete();
		return text.toString();
	}

	private static <T> T fx(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		Platform.runLater(future);
		// Blocks the calling thread for at most ten seconds; a timeout throws TimeoutException,
		// and errors in the task come back wrapped in ExecutionException.
		return future.get(10, TimeUnit.SECONDS);
	}
}
