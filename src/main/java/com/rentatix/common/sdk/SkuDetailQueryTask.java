/*
 * Builds, on a background thread, the list of product ids for an IabHelper passed to execute. The
 * list holds gold1 to gold7 from the loop, plus gold11, gold12, gold13, gold21 and gold22, twelve
 * ids in all. They are stored in a Bundle under ITEM_ID_LIST.
 */
package com.rentatix.common.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.rentatix.common.util.google.IabHelper;

import java.util.ArrayList;

public class SkuDetailQueryTask extends AsyncTask<IabHelper, Integer, Boolean> {

	@Override
	protected Boolean doInBackground(IabHelper... params) {
		// With no argument or a null helper, the task returns true without building anything. It
		// returns false only if building the list throws.
		if (params.length <= 0){
			return true;
		}
		final IabHelper mIabHelper = params[0];

		if (mIabHelper == null){
			return true;
		}

		try {
			Bundle querySkus = new Bundle();
			ArrayList<String> skuList = new ArrayList<String>();
			for (int i= 1; i<= 7; i++){
				skuList.add(String.format("gold%d", i));
			}
			skuList.add("gold11");
			skuList.add("gold12");
			skuList.add("gold13");
			skuList.add("gold21");
			skuList.add("gold22");
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		}catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

	}


	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPreExecute() {

	}
}
