/*
 * Builds and shows a dialog where the user picks male or female and then confirms. showDialog
 * inflates the layout and registers the builder as click handler for the two gender buttons and
 * the confirm text. The current pick is kept in selectedGender. Picking restyles the confirm text
 * and swaps the button images. Confirming closes the dialog and passes 1 for male or 2 for female
 * to the listener.
 */
package com.midador.routeman.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;

/**
 * 完善资料，选择性别的Dialog
 *
 */
public class GenderDialog extends Dialog {
	
	public GenderDialog(Context context){
		// The style resource sets the dialog window's appearance.
		super(context, R.style.GenderSetting);
	}
	

	public static class GenderDialogBuilder implements View.OnClickListener{
		private GenderDialog dialog;
		private Button maleButton;
		private Button femaleButton;
	    private TextView confirmText;
	    private Context context;
	    /**
	     * 0 means nothing is picked yet, 1 means male and 2 means female; a confirm tap is ignored
	     * while it is 0.
	     */
	    private int selectedGender = 0; //记录最后选择的性别
	    private OnConfirmClickListener listener;
	    
	    /**
	     * 构造函数
	     * @param context
	     */
	    public GenderDialogBuilder(Context context){
	        this.context = context;
	    }
	    
	    /**
	     *  设置确定按钮监听器
	     *
	     * @param listener
	     * @return
	     */
	    public GenderDialogBuilder setOnConfirmClickListener(OnConfirmClickListener listener){
	    	this.listener = listener;
	    	return this;
	    }
		
		@Override
		public void onClick(View v) {
			// The views used here are assigned only in showDialog, so clicks can arrive only after
			// it has run.
			switch (v.getId()) {
			case R.id.btn_dialog_male:
				// Either gender pick switches the confirm text to its active look. The label comes
				// from the application context, while colours and images come from the builder's
				// context.
				confirmText.setText(RouteManApplication.getAppContext().getString(R.string.com_confirm));
				confirmText.setTextColor(context.getResources().getColor(R.color.white));
				confirmText.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_do));
				
				maleButton.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_man_selected));
				femaleButton.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_girl));
				selectedGender = 1;
				break;
			case R.id.btn_dialog_female:
				confirmText.setText(RouteManApplication.getAppContext().getString(R.string.com_confirm));
				confirmText.setTextColor(context.getResources().getColor(R.color.white));
				confirmText.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_do));
				
				femaleButton.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_girl_selected));
				maleButton.setBackground(context.getResources().getDrawable(R.mipmap.ic_join_gender_man));
				selectedGender = 2;
				break;
			case R.id.tv_gender_or_sure:
				// Confirm does nothing until a gender is chosen, so the dialog stays open.
				if (selectedGender == 0) {
					return;
				}
				dialog.dismiss();
				if (listener !=null) {
				  listener.onConfirmClick(selectedGender);
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * 显示Dialog
		 * @return
		 */
		public GenderDialog showDialog(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call builds a new dialog and rebinds the view fields, but selectedGender keeps
			// its last value across calls.
			dialog = new GenderDialog(this.context);
			View layout = inflater.inflate(R.layout.layout_mydialog_join_gender, null);
			dialog.setContentView(layout);
			
			maleButton = (Button) dialog.findViewById(R.id.btn_dialog_male);
			femaleButton = (Button) dialog.findViewById(R.id.btn_dialog_female);			
			confirmText = (TextView) dialog.findViewById(R.id.tv_gender_or_sure);			
		    
			maleButton.setOnClickListener(this);
			femaleButton.setOnClickListener(this);		
			confirmText.setOnClickListener(this);
		    
			dialog.show();
			return dialog;
		}
		
		public interface OnConfirmClickListener{
			public void onConfirmClick(int gender);
		}
	}
	
}
