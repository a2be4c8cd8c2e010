/*
 * Lists RecruitingInfo job posts as job_list_item rows showing the creation date, company,
 * industry, position and a salary label. The salary label is looked up in static tables held on
 * CreateRecruitInfoActivity, which are built the first time a row needs them. The row cap works as
 * in the other list adapters: the list size while it is under rowNum, otherwise count, which
 * setCount can change.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.activity.CreateRecruitInfoActivity;
import com.valleren.industry316.model.RecruitingInfo;
import com.valleren.industry316.util.DateUtil;

import java.util.ArrayList;

public class RecruitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RecruitingInfo> myData;
	private int rowNum;
	private int count;
	private LayoutInflater mInflater;
	public RecruitAdapter(Context ctx, ArrayList<RecruitingInfo> data,int rowNum) {
		this.context = ctx;
		this.myData = data;
		this.rowNum = rowNum;
		count = rowNum;
		mInflater = LayoutInflater.from(ctx);
	}
	public void setCount(int count){
		this.count = count;
	}
	public void setData (ArrayList<RecruitingInfo> myData) {
		this.myData = myData;
	}
	/**
	 * Example: with rowNum 10, 4 posts give 4 rows; 30 posts give count rows. Keep count no larger
	 * than the list size, because getView indexes myData directly.
	 */
	@Override
	public int getCount() {
		int num = 0;
		if(myData.size() < rowNum){
			num = myData.size();
		}else{
			num = count;
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		return myData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row; the holder is tagged but never read back.
		convertView = mInflater.inflate(R.layout.job_list_item, null);
		ViewHolder holder = new ViewHolder();
		    // company name
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			// create time
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// 公司行业
			holder.company_hangye= (TextView) convertView.findViewById(R.id.company_hangye);
			holder.company_zhiwei= (TextView) convertView.findViewById(R.id.company_zhiwei);
			holder.company_xinzi= (TextView) convertView.findViewById(R.id.company_xinzi);
		convertView.setTag(holder);
		// The post's creation time string goes to DateUtil.parseDateFromStr along with the "-"
		// separator constant.
		String dateTime = DateUtil.parseDateFromStr(myData.get(position).getCreateTime(),transStr);
		holder.time.setText(dateTime);
		//公司名称
		holder.companyName.setText(myData.get(position).getHiringCompany());
		//公司行业
		try {
			// The catalogue code is split on commas and the second part is shown; a code without a
			// comma or a null code throws, and the catch shows the no-information text instead.
			holder.company_hangye.setText("公司行业："+myData.get(position).getCatalogueCode().split(SplitStr)[1]);
		} catch (Exception e) {
			holder.company_hangye.setText("公司行业：暂无信息");
		}
		//职位
		holder.company_zhiwei.setText("职位："+myData.get(position).getPositionCode());
		// The shared salary tables are built on first use; other screens read these same static
		// fields.
		if(CreateRecruitInfoActivity.salaryCataCode == null||CreateRecruitInfoActivity.salary_str == null){
			CreateRecruitInfoActivity.initSalaryData();
		}
		int salary = 0;
		// A missing or non-numeric salary leaves the code at 0.
		try {
			salary = Integer.parseInt(myData.get(position).getSalary());
		} catch (Exception e) {
		}
		// The numeric salary code is found among the values of salaryCataCode, and its index
		// selects the matching label in salary_str; an unknown code, including 0 when none
		// matches, falls back to label 0.
		int salaryIndex = CreateRecruitInfoActivity.salaryCataCode.indexOfValue(salary);
		if(salaryIndex<0){
			salaryIndex = 0;
		}
		//薪资
		holder.company_xinzi.setText("薪资："+CreateRecruitInfoActivity.salary_str[salaryIndex]);
		return convertView;
	}
	
	/**
	 * Separator passed to the date parser.
	 */
	final static private String transStr = "-";
	/**
	 * Separator for the catalogue code; the part after the first comma is the industry name.
	 */
	final static private String SplitStr = ",";
	
	class ViewHolder{
		/**
		 * 单位名称
		 */
		public TextView companyName;
		/**
		 * 创建时间
		 */
		public TextView time;
		/**
		 * 职位
		 */
		public TextView company_zhiwei;
		/**
		 * 公司行业
		 */
		public TextView company_hangye;
		/**
		 * 薪资
		 */
		public TextView company_xinzi;
		
	}
}
