/*
 * Calculates the kilocalories burned by one action for a body weight and a number of minutes, and
 * counts the result up on screen. The MyAction comes from the fragment arguments. Weight (kept in
 * kg under myweight) and minutes (under mymin) come from shared preferences, defaulting to 75 and
 * 60. The weight and minutes labels open dialogs that change these fields and save them, and the
 * card recomputes from the current fields; the dialogs themselves do not recompute. The radio
 * preference picks the display unit, 0 for lb and 1 for kg.
 */
package tdr.calories.tracker.Action;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import tdr.calories.tracker.Custom.Convert;
import tdr.calories.tracker.R;

public class Frag_Caculate_Action extends Fragment {

	private MyAction myAction;
	private float myWeight;
	private int myMin;
	private TextView txt_des, txt_min, txt_weight, txt_result;
	private SharedPreferences sharePre;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag__caculate__action,
				container, false);

		sharePre = getActivity().getSharedPreferences("my_share_preferenc",
				Context.MODE_PRIVATE);
		myWeight = sharePre.getFloat("myweight",75);

		myMin = sharePre.getInt("mymin",60);
		myAction = (MyAction) getArguments().getSerializable("id_sent_to_new");

		khaiBaoAnhXa(view);
		xulyCaculator();
		return view;
	}

	private void xulyCaculator() {

		// Code times hours times kg, rounded to two decimals: code 8, 30 min and 75 kg give
		// 8*30/60 = 4, and 4 times 75 gives 300 kcal. The division by 60 is done in float because
		// the code is a float.
		float result = Math.round(((myAction.getCode() * myMin / 60) * myWeight * 100))/100f;

		// The description repeats the current label texts, so it shows the unit the user picked,
		// not the kg value used above.
		String strs_des = getString(R.string.weight) + ": "
				+ txt_weight.getText() + " - " +getString(R.string.time)+": "
				+ txt_min.getText();

		txt_des.setText(strs_des);

		startCountAnimation(result);
	}
	private void showMin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View dialogView = inflater.inflate(R.layout.inputmin, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.time));
		// A null listener here, with the real listener set on the button after show(), keeps the
		// dialog open when input is rejected. getButton returns null before show().
		builder.setPositiveButton(getString(R.string.OK), null);

		final EditText edt = dialogView.findViewById(R.id.edit);
		final AlertDialog dialog = builder.create();
		dialog.show();

		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (edt.getText() != null) {
					// Only an empty entry is turned away. Any other text is parsed as a whole
					// number of minutes, saved and shown.
					if (edt.getText().toString().length() > 0) {

						SharedPreferences.Editor editor =  sharePre.edit();
						myMin = Integer.parseInt(edt.getText().toString());
						editor.putInt("mymin", myMin);

						editor.commit();

						txt_min.setText(myMin+" min");
						dialog.dismiss();
					}
					else
					{
						Toast.makeText(getActivity(), getString(R.string.number_invalid), Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

	}
	private void showWeight() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View dialogView = inflater.inflate(R.layout.inputweight, null);
		builder.setView(dialogView);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.weight));
		builder.setPositiveButton(getString(R.string.OK), null);

		final EditText edt = dialogView.findViewById(R.id.edit);
		final RadioGroup group = dialogView.findViewById(R.id.radioGroup);

		final RadioButton radio_lb, radio_kg;

		radio_lb = dialogView.findViewById(R.id.radio_lb);
		radio_kg = dialogView.findViewById(R.id.radio_kg);

		int index  = sharePre.getInt("radio", 0);

		if(index == 0)
		{
			radio_lb.setChecked(true);
			radio_kg.setChecked(false);
		}
		else
		{
			radio_lb.setChecked(false);
			radio_kg.setChecked(true);
		}

		// Flipping the radio saves the unit right away, before OK is pressed, and the OK handler
		// reads that saved unit.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor =  sharePre.edit();
				if (checkedId == R.id.radio_lb) {
					editor.putInt("radio", 0);
				} else
					editor.putInt("radio", 1);
				editor.commit();

			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();

		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


			if (edt.getText() != null) {
				if (new Convert().isNumber(edt.getText().toString())) {
					int unit_index = sharePre.getInt("radio",0);

					// The label keeps the typed number and its unit, while myWeight and the saved
					// myweight are always in kg.
					myWeight = Float.parseFloat(edt.getText().toString());

					if(unit_index == 0)
					{
						txt_weight.setText(edt.getText().toString() + " lb");
						myWeight = conVertLBtoKg(myWeight);

					}

					else {
						txt_weight.setText(edt.getText().toString() + " kg");
					}
					SharedPreferences.Editor editor =  sharePre.edit();
					editor.putFloat("myweight",myWeight);

					editor.commit();

					dialog.dismiss();
				}
				else
				{
					Toast.makeText(getActivity(), getString(R.string.weight_invalid), Toast.LENGTH_SHORT).show();
				}
			}

			}
		});

	}
	/**
	 * Multiplies by the kg-per-pound factor and rounds to two decimals, e.g. 150 lb gives 68.04
	 * kg.
	 */
	private float conVertLBtoKg(float value)
	{
		float result = 0.45359236f * value;
		return Math.round(result*100)/100f;
	}
	/**
	 * Rounds to two decimals through a double: 75 kg gives 165.35 lb.
	 */
	private float convertto_lb(float kg) {
		double lb = 2.20462262 * kg;
		return Math.round(lb * 100)/100f;
	}

	private void startCountAnimation(float value) {
		// Counts the label from 0 up to the result over one second, and the in-between values are
		// shown without rounding.
		ValueAnimator animator = ValueAnimator.ofFloat(0, value);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				txt_result.setText(animation.getAnimatedValue() + " kcal");

			}
		});
		animator.start();
	}

	private void khaiBaoAnhXa(View view) {

		txt_des = view.findViewById(R.id.calodes);
		txt_min = view.findViewById(R.id.edit_min);
		txt_weight = view.findViewById(R.id.edit_weight);

		txt_result = view.findViewById(R.id.txt_result);

		TextView txt = view.findViewById(R.id.title);
		txt.setText(myAction.getName_a());
		// Weight is stored in kg, so it is converted back for display when the saved unit is lb.
		int index = sharePre.getInt("radio", 0 );
		if(index== 0)
		{
			float lb = convertto_lb(myWeight);
			txt_weight.setText(lb + " lb");
		}
		else {
			txt_weight.setText(myWeight + " kg");
		}
		txt_min.setText(myMin+" min");
		txt_weight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWeight();
			}
		});
		txt_min.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMin();
			}
		});

		// After weight or minutes change, pressing the card is the only way to recompute the
		// result.
		CardView btn_caculator = view.findViewById(R.id.card_caculator);
		btn_caculator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xulyCaculator();
			}
		});

	}

}
