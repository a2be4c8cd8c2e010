package com.valleren.industry316.model;

/**
 * 页面配置，由PageConfigParser从assets里的配置文件读出
 */
public class PageConfig {

	private Navi navi;
	private Ad ad;

	public PageConfig(Navi navi, Ad ad) {
		this.navi = navi;
		this.ad = ad;
	}

	public Navi getNavi() {
		return navi;
	}

	public Ad getAd() {
		return ad;
	}

	/**
	 * 导航栏配置
	 */
	public static class Navi {
		private int backItem;
		private int type;

		public Navi(int backItem, int type) {
			this.backItem = backItem;
			this.type = type;
		}

		public int getBackItem() {
			return backItem;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 广告配置
	 */
	public static class Ad {
		private int type;
		private int show;

		public Ad(int type, int show) {
			this.type = type;
			this.show = show;
		}

		public int getType() {
			return type;
		}

		public int getShow() {
			return show;
		}
	}
}
