/*
 * Search screen: the user picks a type from a spinner and enters a keyword, and the search button
 * builds a URL from the type and the URL-encoded keyword. Results are shown by a
 * ProductSearchResultFragment in the searchcontent_fl_search container. The first search adds the
 * fragment and later searches replace it. Every transaction goes on the back stack, so Back steps
 * through earlier results before leaving the screen.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.fragments.ProductSearchResultFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FragmentActivity implements View.OnClickListener{

	Button backButton;    //返回按钮  
	Button searchButton;  //搜索按钮  
	Spinner typeSpinner;     //选择下拉框  
	EditText keywordInput;     //搜索内容框  
	ProductSearchResultFragment resultFragment; // 查询结果
	
	List<String> searchTypes = new ArrayList<String>();
	
	/**
	 * Type id written into the search URL; it starts at 1, and onClick only searches while it is
	 * above 0.
	 */
	int searchType = 1;
	/**
	 * Number of searches started so far; 0 makes onClick add the fragment, and anything higher
	 * makes it replace the current one.
	 */
	int resultCount = 0;//记录Fragment替换次数  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		//初始化界面
		backButton=(Button)findViewById(R.id.search_barback2);
		searchButton=(Button)findViewById(R.id.btn_search);
		typeSpinner = (Spinner)findViewById(R.id.spinner_choose);
		keywordInput = (EditText)findViewById(R.id.et_input_search);
		//初始化监听器 
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// 初始化搜索类型
		initTypes();
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchTypes);
		typeAdapter.setDropDownViewResource(R.layout.item_spinner);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new SearchItemSelectedListener(this));
		
	}
	
	/**
	 * 初始化搜索类型
	 */
	public void initTypes(){
		// Spinner entries in display order; the adapter is built over this same list, so entries
		// must be added before setAdapter in onCreate.
		searchTypes.add("店铺");
		searchTypes.add("商品");
	}
	
	private String buildUrl(String keyword){
		String url = "";
		try {
			// UTF-8 encoding turns spaces and Chinese characters into query-string escapes, for
			// example a space becomes "+".
			String encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
			url = String.format(AppConfig.PHONE_SEARCH_URL,
					searchType, encodedKeyword);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, url stays empty, and onClick then shows the same prompt as for an
			// empty keyword.
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_barback2:// 回退按钮
			finish();
			break;
		case R.id.btn_search:// 查询按钮
			// The keyboard is hidden before validation, so it closes even when the search is
			// rejected.
			hideKeyboard();
			if(searchType > 0){
				String keyword = keywordInput.getText().toString().trim();
				String url = buildUrl(keyword);
				if(keyword.equals("") || url == null || url.equals("")){
					Toast.makeText(this, "请输入您要查询的内容！", Toast.LENGTH_LONG).show();
					return;
				}
				if(resultCount > 0){// 多次加载
					resultFragment = ProductSearchResultFragment.newInstance(url, searchType);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.addToBackStack(null); // 添加进回退堆栈
					// Replacing under a tag keeps one result fragment in the container; the back
					// stack entry lets Back restore the previous one.
					ft.replace(R.id.searchcontent_fl_search, resultFragment, "ProductSearchResultFragment");
					ft.commit();
				} else {
					resultFragment = ProductSearchResultFragment.newInstance(url, searchType);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.addToBackStack(null); // 添加进回退堆栈
					ft.add(R.id.searchcontent_fl_search, resultFragment);
					ft.commit();
				}
				resultCount ++;
			} else {
				Toast.makeText(this, "请选择要搜索的类型", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// 让键盘隐藏
	public void hideKeyboard(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
