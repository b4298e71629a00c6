/*
 * An input screen that reads two numbers and returns them to the caller as the extras "w" and "h".
 * It starts with RESULT_CANCELED, so leaving the screen without pressing add reports a cancel. The
 * add button, or the editor action on the second field, parses both fields, sets RESULT_OK with
 * the values and finishes.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SquareActivity extends Activity implements View.OnClickListener {
	private EditText a,b;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		app.applySharedTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.squart_activity);
		a=(EditText) findViewById(R.id.a);
		b=(EditText) findViewById(R.id.b);
		final Button add=(Button) findViewById(R.id.add);
		b.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				// Pressing the keyboard's action key on the second field acts like tapping add.
				// Returning false leaves the key's default handling in place.
				add.performClick();
				return false;
			}
		});
		add.setOnClickListener(this);
		setResult(RESULT_CANCELED);
	}
	@Override
	public void onClick(View v) {
		// An empty field is not parsed and keeps 0.0, so an empty width returns w=0.0.
		double w=0.0;double h=0.0;
		if (a.length()>0) {
			try {
				w=Double.valueOf(a.getText().toString());
			} catch (NumberFormatException e) {
				// When the text cannot be parsed, the method returns without setting a result, so
				// the screen stays open for a correction.
				return;
			}
		}
		if (b.length()>0) {
			try {
				h=Double.valueOf(b.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
		}
		Intent intent=new Intent();
		intent.putExtra("w", w);
		intent.putExtra("h", h);
		setResult(RESULT_OK, intent);
		finish();
	}
}
