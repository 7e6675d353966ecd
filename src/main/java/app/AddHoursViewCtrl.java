/*
 * Collects one service position in its own window: a description, whole hours and an hourly rate
 * become a Position flagged as a service, which goes to the observer registered in setData before
 * the window closes. setData must be called before the button is used, because it supplies both
 * the observer and the stage that addClicked closes.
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

public class AddHoursViewCtrl extends Observable implements SimpleViewCtrl{


	    @FXML
	    private ResourceBundle resources;

	    @FXML
	    private URL location;

	    @FXML
	    private Button addBtn;

	    @FXML
	    private TextArea serviceDescriptionTxt;

	    @FXML
	    private TextField workHoursTxt;

	    @FXML
	    private TextField hourlyRateTxt;
	    
	    private Stage stage;


	    @FXML
	    void addClicked(ActionEvent event) {
	    	// Integer.parseInt rejects fractional or empty hours such as "1.5" or "", and
	    	// Float.parseFloat rejects a comma decimal such as "12,5"; both throw
	    	// NumberFormatException, so only the error alert appears and the window stays open.
	    	try {
	    		Position p = new Position(serviceDescriptionTxt.getText(),
	    				 Integer.parseInt(workHoursTxt.getText()), 
	    				 Float.parseFloat(hourlyRateTxt.getText()),true);
	    		
	    		// Observable delivers nothing unless setChanged is called first, so without this
	    		// line the main window would never receive the position.
	    		this.setChanged();
	    		this.notifyObservers(p);
	    		stage.close();
	    		
	    	}catch(NumberFormatException e) {
	    		new Alert(Alert.AlertType.ERROR,"Bitte nur Zahlen in die dafür vorgesehenen Felder eingeben.").showAndWait();
	    	}
	    	
	    }

	    @FXML
	    void initialize() {
	        assert addBtn != null : "fx:id=\"addBtn\" was not injected: check your FXML file 'addHoursView.fxml'.";
	        assert serviceDescriptionTxt != null : "fx:id=\"serviceDescriptionTxt\" was not injected: check your FXML file 'addHoursView.fxml'.";
	        assert workHoursTxt != null : "fx:id=\"workHoursTxt\" was not injected: check your FXML file 'addHoursView.fxml'.";
	    }

		@Override
		public void setData(SimpleViewCtrl vc, Stage stage) {
			// The given controller must implement Observer, or this cast throws
			// ClassCastException.
			this.addObserver((Observer) vc);
			this.stage = stage;
		}
	}
