/*
 * Lists two kinds of entries in the job_list_item layout: DeliverResume rows show the job posting
 * they hold, as RecruitAdapter does, and Resume rows show only the talent name and creation date.
 * Rows are recycled through the tag set on convertView, so each branch sets the visibility of all
 * three job fields rather than relying on the layout defaults. The row cap is the list size while
 * it is under rowNum, otherwise count, which setCount can change.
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
import com.valleren.industry316.model.DeliverResume;
import com.valleren.industry316.model.RecruitingInfo;
import com.valleren.industry316.model.Resume;
import com.valleren.industry316.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ResumeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> myData;
	private int rowNum;
	private int count;
	private LayoutInflater mInflater;
	public ResumeAdapter(Context ctx, ArrayList<Object> data,int rowNum) {
		this.context = ctx;
		this.myData = data;
		this.rowNum = rowNum;
		count = rowNum;
		mInflater = LayoutInflater.from(ctx);
	}
	public void setCount(int count){
		this.count = count;
	}
	public void setData (ArrayList<Object> myData) {
		this.myData = myData;
	}
	/**
	 * Example: rowNum 10 with 6 entries gives 6 rows; with 40 entries it gives count rows. Keep
	 * count no larger than the list size, because getView indexes myData directly.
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
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; otherwise the holder comes
		// back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.job_list_item, null);
			holder = new ViewHolder();
		    // company name
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			// create time
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// 公司行业
			holder.company_hangye= (TextView) convertView.findViewById(R.id.company_hangye);
			holder.company_zhiwei= (TextView) convertView.findViewById(R.id.company_zhiwei);
			holder.company_xinzi= (TextView) convertView.findViewById(R.id.company_xinzi);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = myData.get(position);
		if(item instanceof DeliverResume){
			// The posting inside the delivered resume supplies every field in this branch.
			RecruitingInfo info = ((DeliverResume) item).getInfo();
			// A recycled Resume row has the three job fields hidden.
			holder.company_hangye.setVisibility(View.VISIBLE);
			holder.company_zhiwei.setVisibility(View.VISIBLE);
			holder.company_xinzi.setVisibility(View.VISIBLE);
			String dateTime = DateUtil.parseDateFromStr(info.getCreateTime(),transStr);
			holder.time.setText(dateTime);
			//公司名称
			holder.companyName.setText(info.getHiringCompany());
			//公司行业
			try {
				// The part after the first comma is shown; a missing comma or a null code falls to
				// the no-information text.
				holder.company_hangye.setText("公司行业："+info.getCatalogueCode().split(SplitStr)[1]);
			} catch (Exception e) {
				holder.company_hangye.setText("公司行业：暂无信息");
			}
			//职位
			holder.company_zhiwei.setText("职位："+info.getPositionCode());
			// Lazily builds the shared static salary tables that the lookup below reads.
			if(CreateRecruitInfoActivity.salaryCataCode == null||CreateRecruitInfoActivity.salary_str == null){
				CreateRecruitInfoActivity.initSalaryData();
			}
			int salary = 0;
			// A missing or non-numeric salary leaves the code at 0.
			try {
				salary = Integer.parseInt(info.getSalary());
			} catch (Exception e) {
			}
			// The salary code is looked up by value, and its index picks the label; an unmatched
			// code uses label 0.
			int salaryIndex = CreateRecruitInfoActivity.salaryCataCode.indexOfValue(salary);
			if(salaryIndex<0){
				salaryIndex = 0;
			}
			//薪资
			holder.company_xinzi.setText("薪资："+CreateRecruitInfoActivity.salary_str[salaryIndex]);
		}
		else if(item instanceof Resume){
			Resume myResume = (Resume)item;
			// These fields are hidden for resumes, and the DeliverResume branch shows them again
			// when the row is recycled.
			holder.company_hangye.setVisibility(View.GONE);
			holder.company_zhiwei.setVisibility(View.GONE);
			holder.company_xinzi.setVisibility(View.GONE);
			// The resume's creation time is wrapped in a Date and formatted as year-month-day,
			// unlike the posting's string date above.
			String dateTime = DateUtil.formatDate(new Date(myResume.getCreateTime()),"yyyy-MM-dd");
			holder.time.setText(dateTime);
			// The talent name goes into the view that holds the company name in posting rows.
			holder.companyName.setText(myResume.getTalentName());
			
		}
		// An item of any other type sets nothing, so a recycled row keeps its earlier content.
		return convertView;
	}
	
	/**
	 * Separator passed to DateUtil.parseDateFromStr for posting dates.
	 */
	final static private String transStr = "-";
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
