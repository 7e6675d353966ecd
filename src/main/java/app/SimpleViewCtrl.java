/*
 * Gives a freshly loaded window controller its stage and the controller that opened it.
 */
package app;

import javafx.stage.Stage;

public interface SimpleViewCtrl {

	public void setData(SimpleViewCtrl vc, Stage stage);
}
