package com.meltavex.stage.commodity.mainfragmentmangager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.model.JobSessionManager;
import com.meltavex.stage.views.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommodityspecificationContent {
	 /**
	  * Maps each spec key to its FlowRadioGroup; filled by createSpecRow and read by clearSpec and
	  * checkSpecOption under the argument they call title.
	  */
	 private Map fgMap;
	 private Spinner spinner;
	 /**
	  * Installment buttons in creation order, so the index given to checkInstallment matches the
	  * array passed to createInstallmentView.
	  */
	 private List installmentButts;
	 private LayoutInflater inflater;
	 private FlowRadioGroup genneralGroups;
	 /**
	  * The last spinner position the user chose, written by SpinnerSelectListener.
	  */
	 public int selectedIndex = 0;
	 /**
	  * Maps each row title to a map from option text to RadioButton; updateSpecEnabled and
	  * applyAvailability look rows up by the names in butKeys.
	  */
	 private Map buttMap;
	 public TextView downPaymentLabel ;
	 public ArrayAdapter downPaymentAdapter ;
	 /**
	  * Labels behind downPaymentAdapter; updateSpinner clears and refills this same list.
	  */
	 List datas ;
	 /**
	  * Raw down-payment codes parallel to datas, so a spinner position maps back to its code.
	  */
	 List toDownPayments ;
	 SelectListener selectListener ;
	
	public CommodityspecificationContent(Context context){
		 inflater = LayoutInflater.from(context);
		 buttMap = new HashMap();
		 fgMap = new HashMap();
	}

	/**
	 * 创建商品规格选择行
	 */
	public View createSpecRow(String key, String title,	List butMin,View.OnClickListener listener) {
		Map buttons = new HashMap();
		View view = inflater.inflate(R.layout.master_commodity_spec, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		FlowRadioGroup group1 = (FlowRadioGroup) view.findViewById(R.id.group);
		// The group is stored under key while the buttons are stored under title, so the two maps
		// name the same row differently.
		fgMap.put(key, group1);
		textView.setText(title+":");
		for (int i = 0; i < butMin.size(); i++) {
			RadioButton button = createRadioButton(key, (String) butMin.get(i), listener);
			// Options with the same text keep only the last button in the map, though every button
			// is added to the group.
			buttons.put( (String) butMin.get(i),button);

			// The key must parse as an int index into the selected goods' attrValues, and getSelectedGoods() must not be
			// null. The button whose text equals the stored choice starts checked.
			String selectedValue = JobSessionManager.getInstance().getSelectedGoods().attrValues[Integer.parseInt(key)] ;
			if(((String)butMin.get(i)).equals(selectedValue)){
				button.setChecked(true);
			}
			group1.addView(button);
		}
		buttMap.put(title,buttons);
		return view;
	}

	/**
	 * Each code becomes a label: 10 gets the full-payment label, 0 the zero-down label, and any
	 * other n becomes n followed by "0%", so 3 shows as 30%. Every element must be an Integer for
	 * the cast to pass.
	 */
	public View createSpinnerView(List downPayments,Context context,SelectListener listener,Boolean enableSpinner) {
		toDownPayments = downPayments;
		selectListener = listener;
		View view = inflater.inflate(R.layout.master_commodity_spec_spinner,null);
		spinner = (Spinner) view.findViewById(R.id.spinner);
		downPaymentLabel = (TextView) view.findViewById(R.id.textView);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		datas = new ArrayList();
		for (int i = 0; i < downPayments.size(); i++) {
			switch ( (Integer) downPayments.get(i)) {
			case 10:
				datas.add("全额付款");
				break;
			case 0:
				datas.add("0 首付");
				break;
			default:
				datas.add(downPayments.get(i) + "0%");
			}
		}
		downPaymentAdapter = new ArrayAdapter(context, R.layout.master_spinner_item,datas);
		spinner.setAdapter(downPaymentAdapter);
		// enableSpinner is unboxed here, so a null Boolean throws.
		spinner.setEnabled(enableSpinner);
		return view;
	}


	/**
	 * Each string is both the button text and its tag. A second call replaces installmentButts and
	 * genneralGroups, so later calls act on the newest row only.
	 */
	public View createInstallmentView(String[] arrays,
			View.OnClickListener listener) {
		View view = inflater.inflate(R.layout.master_commodity_spec, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		genneralGroups = (FlowRadioGroup) view.findViewById(R.id.group);
		textView.setText("分期数:");
		installmentButts = new ArrayList();
		for (int i = 0; i < arrays.length; i++) {
			RadioButton button = createRadioButton(arrays[i], arrays[i],listener);

			installmentButts.add(button);
			genneralGroups.addView(button);
		}
		return view;
	}

	/*
	 * 创建商品规格选择按钮
	 */
	public RadioButton createRadioButton(String key, String butsText,View.OnClickListener listener) {
		RadioButton button = (RadioButton) inflater.inflate(
				R.layout.master_spec_btn, null);
		// Single-character texts get two spaces of padding on each side and longer ones get one,
		// so "8" becomes "  8  ".
		if(butsText.length()>1)
		{
			button.setText(" "+butsText+" ");
		}
		else{
			button.setText("  "+butsText+"  ");
		}
		// Sets the selected view state, which is separate from the checked state of the radio
		// button.
		button.setSelected(true);
		button.setOnClickListener(listener);
		button.setTag(key);

		return button;
	}
	/*
	 * 重置分期选项
	 */
	public void resetInstallments() {
		// Clears the check and disables every installment button; enableInstallments turns them
		// back on.
		genneralGroups.clearCheck();
		for (int i = 0; i < installmentButts.size(); i++) {
			RadioButton button1 = (RadioButton) installmentButts.get(i);
			button1.setEnabled(false);
		}
	}
	/*
	 * 选中指定分期选项按钮
	 */
	public void checkInstallment(int i) {
		// i follows the order of the array given to createInstallmentView; an index out of range
		// throws.
		RadioButton button = (RadioButton) installmentButts.get(i);
		button.setChecked(true);
	}

	/***
	 * 更新规格选择按钮状态
	 * @param selectItemNum 当前操作的选择按钮索引
	 * @param butKeys 按钮组
	 * @param buttonsMap 按钮组可用性列表
	 */
	public void updateSpecEnabled(int selectItemNum, String[] butKeys, Map buttonsMap) {
		Set keys;
		Iterator it;
		Boolean available ;
		List values;

		// An option in row i is enabled when its text appears in that row's list. The row at
		// selectItemNum can only be enabled here, never disabled, so the row the user is working
		// in keeps its options. Rows are visited for i below buttonsMap.size(), so butKeys needs
		// at least that many names. For example, the list ["Red"] in a row holding Red and Blue
		// enables Red and disables Blue, unless that row is selectItemNum, where Blue keeps its
		// state.
		for (int i = 0; i < buttonsMap.size(); i++) {
			values = (List) buttonsMap.get(butKeys[i]);
			available = false;
			Map buts = (Map) buttMap.get(butKeys[i]);
			keys = buts.keySet();

			it = keys.iterator();

			while (it.hasNext()) {
				String str = (String) it.next();
				for (int j = 0; j < values.size(); j++) {
					available = str.equals(values.get(j)) ? true : false;
					if (available) {
						break;
					}
				}
				if(selectItemNum==i){
					if (available) {
						((RadioButton) buts.get(str)).setEnabled(available);
					}
				}else{
					((RadioButton) buts.get(str)).setEnabled(available);
				}
			}
		}
	}
	/*
	 * 根据title 值清除指定规格组所有选择状态
	 */
	public void clearSpec(String title) {

		// The title here is the key given to createSpecRow, because fgMap is keyed that way. Each
		// button is unchecked first, and then the group's check is cleared.
		for (int i = 0; i < ((FlowRadioGroup) fgMap.get(title)).getChildCount(); i++) {

			((RadioButton) ((FlowRadioGroup) fgMap.get(title)).getChildAt(i))
					.setChecked(false);

		}
		((FlowRadioGroup) fgMap.get(title)).clearCheck();

	}
	/*
	 * 根据title 值选择指定规格组选择状态
	 */
	public void checkSpecOption(String title, int position) {
		((RadioButton) ((FlowRadioGroup) fgMap.get(title)).getChildAt(position)).setChecked(true);

	}
	/**
	 * 更新首付比列下拉选项
	 */

	public void updateSpinner(List downPayments,int selectedIndex) {
		// Only stores the codes until createSpinnerView has built the adapter. After that it
		// refills the shared datas list with the same labels as createSpinnerView, reattaches the
		// adapter so the spinner takes up the new list, and selects selectedIndex with animation.
		toDownPayments = downPayments;
		if (downPaymentAdapter != null) {
			datas.clear();
			for (int i = 0; i < downPayments.size(); i++) {
				switch ( (Integer) downPayments.get(i)) {
				case 10:
					datas.add("全额付款");
					break;
				case 0:
					datas.add("0 首付");
					break;
				default:
					datas.add(downPayments.get(i) + "0%");
				}
			}

			spinner.setAdapter(null);
			spinner.setAdapter(downPaymentAdapter);
			spinner.setSelection(selectedIndex,true);
		}
	}
	/**
	 * 更新规格组可用属性
	 */
	public void applyAvailability(String[] butKeys, Map butswitcher) {
		Set keys;
		Iterator it;
		Boolean available;
		List values;
		// Works like updateSpecEnabled but with no protected row: each option in each named row is
		// enabled exactly when its text is in that row's list. Every name in butKeys must exist in
		// both maps.
		for (int i = 0; i < butKeys.length; i++) {
			Map buts = (Map) buttMap.get(butKeys[i]);
			values = (List) butswitcher.get(butKeys[i]);
			keys = buts.keySet();
			it = keys.iterator();
			while (it.hasNext()) {
				String str = (String) it.next();
				available = false;
				for (int j = 0; j < values.size(); j++) {
					available =str.equals(values.get(j))?true:false;
					if (available) {
						break;
					}
				}
				((RadioButton) buts.get(str)).setEnabled(available);
			}
		}
	}
	/*
	 * 激活分期数按钮
	 */
	public void enableInstallments() {
		// Re-enables every installment button after resetInstallments and leaves the checked state
		// as it is.
		for (int i = 0; i < installmentButts.size(); i++) {
			RadioButton button1 = (RadioButton) installmentButts.get(i);
			button1.setEnabled(true);
		}
	}

}
