/*
 * Collects one material position in a separate window: the material text, a whole-number quantity
 * and a unit cost become a Position flagged as material, which is handed to the observer
 * registered in setData, and the window then closes. The controller that opens the window must
 * call setData first.
 */
package app;

import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class AddPosViewCtrl extends Observable implements SimpleViewCtrl {


	    @FXML
	    private ResourceBundle resources;

	    @FXML
	    private URL location;

	    @FXML
	    private Button addBtn;

	    @FXML
	    private TextField amountTxt;

	    @FXML
	    private TextField costTxt;

	    @FXML
	    private TextArea materialTxt;
	    
	    private Stage stage;


	    @FXML
	    void addClicked(ActionEvent event) {
	    	// An empty field, a non-integer amount or a cost like "4,99" throws
	    	// NumberFormatException, so nothing is sent or closed and only the alert is shown.
	    	try {
	    			Position p = new Position(materialTxt.getText(),
	    				 Integer.parseInt(amountTxt.getText()), 
	    				 Float.parseFloat(costTxt.getText()),false);
	    			// notifyObservers does nothing unless the changed flag has been set, so this
	    			// call must come first.
	    			this.setChanged();
	    			this.notifyObservers(p);
	    			stage.close();
	    		
	    	}catch(NumberFormatException e) {
	    		new Alert(Alert.AlertType.ERROR,"Bitte nur Zahlen in die dafür vorgesehenen Felder eingeben.").showAndWait();
	    	}
	    	
	    }

	    @FXML
	    void initialize() {
	        assert addBtn != null : "fx:id=\"addBtn\" was not injected: check your FXML file 'addPosView.fxml'.";
	        assert amountTxt != null : "fx:id=\"amountTxt\" was not injected: check your FXML file 'addPosView.fxml'.";
	        assert costTxt != null : "fx:id=\"costTxt\" was not injected: check your FXML file 'addPosView.fxml'.";
	        assert materialTxt != null : "fx:id=\"materialTxt\" was not injected: check your FXML file 'addPosView.fxml'.";
	    }

	
		@Override
		public void setData(SimpleViewCtrl vc, Stage stage) {
			// The cast requires the opening controller to implement Observer.
			this.addObserver((Observer) vc);
			this.stage = stage;
		}
	}
