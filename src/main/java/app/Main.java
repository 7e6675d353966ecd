/*
 * Starts the JavaFX application: it loads the main window layout, gives that window's controller
 * the primary stage, and shows the window.
 */
package app;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application{

	public static void main(String[] args) {
		launch(args);

	}
	
	public void start(Stage ps) throws IOException, InterruptedException {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("/app/mainView.fxml"));
		Parent root = loader.load();
		SimpleViewCtrl controller = loader.getController();
		// The main window has no parent controller, so null is passed; MainViewCtrl.setData keeps
		// only the stage.
		controller.setData(null,ps);
		ps.setScene(new Scene(root));
		ps.setTitle("Alex's Rechnungs App V.1.0");
		ps.show();
		Thread.sleep(1000);
	}

}
