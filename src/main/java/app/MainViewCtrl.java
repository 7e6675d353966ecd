/*
 * Drives the main invoice window. It opens the two entry dialogs and acts as their observer: each
 * Position they send is shown in a single table and also sorted into a service list or a material
 * list. Creating the invoice checks the customer name, date, salutation choice and table, then
 * passes the two lists to the PDF writer. The add button of each dialog supplies the data, and
 * update stores it.
 */
package app;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class MainViewCtrl implements Observer, SimpleViewCtrl {

    private Stage ps;

    @FXML
    private ResourceBundle resources;

    @FXML
    private URL location;

    @FXML // fx:id="addHoursBtn"
    private Button addHoursBtn; // Value injected by FXMLLoader

    @FXML // fx:id="addMaterialBtn"
    private Button addMaterialBtn; // Value injected by FXMLLoader

    @FXML // fx:id="createBtn"
    private Button createBtn; // Value injected by FXMLLoader

    @FXML // fx:id="positionIDCol"
    private TableColumn<Position, String> positionIDCol;

    @FXML // fx:id="amountCol"
    private TableColumn<Position, String> amountCol;

    @FXML // fx:id="descriptionCol"
    private TableColumn<Position, String> descriptionCol;

    @FXML // fx:id="singlePriceCol"
    private TableColumn<Position, String> singlePriceCol;

    @FXML // fx:id="totalPriceCol"
    private TableColumn<Position, String> totalPriceCol;

    @FXML
    private TableView<Position> posTable;


    @FXML // fx:id="customerNameTxt"
    private TextField customerNameTxt;

    @FXML
    private RadioButton femaleRBtn;
    @FXML
    private RadioButton maleRBtn;
    @FXML
    private RadioButton firmaRBtn;
    /**
     * Built in code rather than in the layout; initialize puts the three radio buttons into it, so
     * only one salutation can be selected.
     */
    private ToggleGroup btnGroup = new ToggleGroup();
    
    @FXML
    private HBox dateBox;
    /**
     * Created here and placed into dateBox during initialize, not injected from the layout.
     */
    @SuppressWarnings("restriction")
	private final DatePicker datePicker = new DatePicker();
    
    
    /**
     * The table holds every position, while these two lists split the same objects by isService,
     * because the PDF writer prints services and materials in separate tables.
     */
    private final List<Position> servicesList = new ArrayList<Position>();
    private final List<Position> materialList = new ArrayList<Position>();

	@FXML
    void initialize() {
        assert addHoursBtn != null : "fx:id=\"addHoursBtn\" was not injected: check your FXML file 'mainView.fxml'.";
        assert addMaterialBtn != null : "fx:id=\"addMaterialBtn\" was not injected: check your FXML file 'mainView.fxml'.";
        assert amountCol != null : "fx:id=\"amountCol\" was not injected: check your FXML file 'mainView.fxml'.";
        assert createBtn != null : "fx:id=\"createBtn\" was not injected: check your FXML file 'mainView.fxml'.";
        assert descriptionCol != null : "fx:id=\"descriptionCol\" was not injected: check your FXML file 'mainView.fxml'.";
        assert posTable != null : "fx:id=\"posTable\" was not injected: check your FXML file 'mainView.fxml'.";
        assert positionIDCol != null : "fx:id=\"positionIDCol\" was not injected: check your FXML file 'mainView.fxml'.";
        assert singlePriceCol != null : "fx:id=\"singlePriceCol\" was not injected: check your FXML file 'mainView.fxml'.";
        assert totalPriceCol != null : "fx:id=\"totalPriceCol\" was not injected: check your FXML file 'mainView.fxml'.";
       
        
        // PropertyValueFactory looks up getters by reflection, so "id" reads getId() and
        // "totalPrice" reads getTotalPrice(); renaming a getter in Position leaves its column
        // empty.
        positionIDCol.setCellValueFactory(new PropertyValueFactory<Position, String>("id"));
        descriptionCol.setCellValueFactory(new PropertyValueFactory<Position,String>("description"));
        amountCol.setCellValueFactory(new PropertyValueFactory<Position, String>("amount"));
        singlePriceCol.setCellValueFactory(new PropertyValueFactory<Position, String>("singlePrice"));
        totalPriceCol.setCellValueFactory(new PropertyValueFactory<Position, String>("totalPrice"));

        dateBox.getChildren().add(datePicker);

        // The user data becomes the salutation passed to the PDF writer, and makeAnrede there
        // matches the exact values "Firma" and "Herr".
        femaleRBtn.setUserData("Frau");
        maleRBtn.setUserData("Herr");
        firmaRBtn.setUserData("Firma");
        firmaRBtn.setToggleGroup(btnGroup);
        femaleRBtn.setToggleGroup(btnGroup);
        maleRBtn.setToggleGroup(btnGroup);
   

    }



    @FXML
    void addMaterialClicked(ActionEvent event) {
    		openView("addPos");
    }


    @FXML
    void addServiceClicked(ActionEvent event) {

    	 openView("addHours"); 	
    }
    
    @FXML
    void createReceiptClicked(ActionEvent event) {
    	// The date check reads the editor's raw text rather than a parsed date, so whatever the
    	// user typed is printed in the invoice as given.
    	if(customerNameTxt.getText().isEmpty()|| 
    			datePicker.getEditor().getText().isEmpty() || 
    			btnGroup.getSelectedToggle()==null || posTable.getItems().size()==0) {
    		new Alert(Alert.AlertType.INFORMATION,"Info vergessen?").showAndWait();
    		}else {			
    			try {
    				// Both lists are passed even when one is empty; the writer turns an empty list
    				// into an empty table.
    				iTextPdfWriter.writeToPdf(customerNameTxt.getText(),
    						btnGroup.getSelectedToggle().getUserData().toString(), 
    						servicesList, materialList
    						,datePicker.getEditor().getText());
					new Alert(Alert.AlertType.INFORMATION,"Rechnung erstellt.").showAndWait();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					new Alert(Alert.AlertType.ERROR,"Die PDF existiert schon oder wird von einem anderen Prozess blockiert.").showAndWait();
				} catch (DocumentException e) {
					e.printStackTrace();
					new Alert(Alert.AlertType.ERROR,"Document write error -  call Alex 4 advice:/").showAndWait();
				}
    		
    		} 	
    }
	

    /**
     * Loads "/app/" + which + "View.fxml", so "addPos" opens addPosView.fxml and "addHours" opens
     * addHoursView.fxml, each in a new Stage.
     */
    private void openView(String which) {
   	
    	FXMLLoader loader = new FXMLLoader(getClass().getResource("/app/"+which+"View.fxml"));
    	try {
    		Stage ns = new Stage();
    		ns.setScene(new Scene(loader.load()));
    		ns.show();
    		SimpleViewCtrl svc = loader.getController();
    		// Passing this registers the main controller as the dialog's observer, and update then
    		// receives the new Position. If loading fails, the IOException is only printed and no
    		// window opens.
    		svc.setData(this,ns);
    		
    		
    	}catch(IOException e) {
    		e.printStackTrace();
    	}
    }



	@Override
	public void update(Observable obs, Object o) {
		// Objects of any other type are ignored.
		if(o instanceof Position) {
			Position position = (Position) o;
			addPosition(position);
			// Every position goes into the table, and exactly one of the two lists receives it,
			// chosen by the service flag set in its dialog.
			if(position.isService())
				servicesList.add(position);
			else
				materialList.add(position);
		}		
	}
	
	private void addPosition(Position p) {
		posTable.getItems().add(p);
		
	}

	@Override
	public void setData(SimpleViewCtrl vc, Stage stage) {
		// Only the stage is kept; the first argument is unused, which is why Main can pass null.
		this.ps = stage;
		
	}
}
