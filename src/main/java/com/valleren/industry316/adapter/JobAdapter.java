/*
 * Fills a job list from one untyped list that mixes recruiting posts and resumes. getCount limits
 * the visible rows using rowNum and a count the caller raises through setCount, and setData swaps
 * the backing list. getView builds each row from job_list_item and fills it according to the
 * entry's runtime type. Salary labels come from static tables on CreateRecruitInfoActivity, which
 * are filled the first time they are needed.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.activity.CreateRecruitInfoActivity;
import com.valleren.industry316.model.RecruitingInfo;
import com.valleren.industry316.model.Resume;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.DateUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 招聘适配器
 */
public class JobAdapter extends BaseAdapter {
	private ArrayList<Object> myData;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Rows to show once the list holds at least rowNum entries; starts equal to rowNum and is
	 * changed by setCount.
	 */
	private int count;
	private int rowNum = 0;
	private AsyncImageLoader loader;

	public JobAdapter(Context context, ArrayList<Object> data, int rowNum) {
		this.context = context;
		this.myData = data;
		this.rowNum = rowNum;
		this.count = rowNum;
		this.loader = new AsyncImageLoader();
		mInflater = LayoutInflater.from(context);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(ArrayList<Object> data) {
		this.myData = data;
	}

	/**
	 * With rowNum 10, a list of 4 gives 4 rows; a list of 25 after setCount(20) gives 20. count is
	 * not checked against the list size, so it must not exceed it or getItem fails.
	 */
	@Override
	public int getCount() {
		// 返回count条数据
		return myData.size() < rowNum ? myData.size() : count;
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
		// A new row is inflated on every call and convertView is not reused, so the holder only
		// groups this call's lookups.
		View view = mInflater.inflate(R.layout.job_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.companyName = (TextView) view.findViewById(R.id.companyName);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.company_hangye = (TextView) view
				.findViewById(R.id.company_hangye);
		holder.company_zhiwei = (TextView) view
				.findViewById(R.id.company_zhiwei);
		holder.company_xinzi = (TextView) view.findViewById(R.id.company_xinzi);
		holder.logo = (ImageView) view.findViewById(R.id.logo);

		if (myData.get(position) instanceof RecruitingInfo) {
			RecruitingInfo rInfo = (RecruitingInfo) myData.get(position);
			holder.logo.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);
			String newTime = DateUtil.parseDateFromStr(rInfo.getCreateTime(),
					"-");
			holder.time.setText(newTime);

			holder.companyName.setText(rInfo.getHiringCompany());
			holder.company_hangye.setText("电话：" + rInfo.getLinkTel());
			holder.company_zhiwei.setText("职位：" + rInfo.getPositionCode());
			// The salary tables are static and are filled lazily here, before the lookup below
			// reads them.
			if (CreateRecruitInfoActivity.salaryCataCode == null
					|| CreateRecruitInfoActivity.salary_str == null) {
				CreateRecruitInfoActivity.initSalaryData();
			}
			// A null or non-numeric salary becomes 0 and is then looked up like any other code.
			int salary = 0;
			try {
				salary = Integer.parseInt(rInfo.getSalary());
			} catch (Exception e) {
				salary = 0;
			}
			int index = CreateRecruitInfoActivity.salaryCataCode
					.indexOfValue(salary);
			// A negative index (value not found) falls back to entry 0 of salary_str.
			index = index >0 ? index : 0;
			holder.company_xinzi
					.setText("薪资："
							+ CreateRecruitInfoActivity.salary_str[index]);
		} else if (myData.get(position) instanceof Resume) {
			holder.time.setVisibility(View.GONE);
			holder.logo.setVisibility(View.VISIBLE);
			Resume resume = (Resume) myData.get(position);
			holder.companyName.setText("姓名：" + resume.getPname());
			// Sex 0 selects the first label; any other value selects the second.
			holder.company_zhiwei.setText("性别："
					+ (resume.getSex() == 0 ? "男" : "女"));
			// An empty birthday or a parse failure leaves age empty, so the label shows without a
			// number.
			String age = "";
			if (StrUtil.isNotEmpty(resume.getBirthDay())) {
				try {
					age = DateUtil.getAgeFromBirthday(resume.getBirthDay())
							+ "岁";
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			holder.company_xinzi.setText("年龄：" + age);
			holder.company_hangye.setText("职位：" + resume.getJobPosition());
			// The photo loads through the adapter's shared loader, with R.drawable.tixa passed as
			// the default image.
			FileUtil.setImage(holder.logo,
					StrUtil.formatUrlHasHttp(resume.getPhoto()), loader,
					R.drawable.tixa);
		}
		return view;
	}

	class ViewHolder {
		public ImageView logo;
		public TextView companyName;
		public TextView time;
		public TextView company_hangye;
		public TextView company_zhiwei;
		public TextView company_xinzi;
	}

}
