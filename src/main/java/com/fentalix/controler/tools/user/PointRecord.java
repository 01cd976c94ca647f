package com.fentalix.controler.tools.user;

import com.fentalix.controler.tools.entry.util.AppUtils;

import java.io.Serializable;
import java.util.Date;

/** One gain or cost of points, signed so that an altered stored row is not loaded back. */
public class PointRecord implements Serializable {
	private int id;
	private String point;
	private Date createTime;
	private String detail;
	private int state;
	String sign;

	public PointRecord() {
	}

	public PointRecord(String point, String detail) {
		this.point = point;
		this.detail = detail;
		this.createTime = new Date();
	}

	/** MD5 of the stored fields; not of the id, which the database assigns after signing. */
	public String computeSign() {
		return AppUtils.md5(point + "|" + createTime.getTime() + "|" + detail + "|" + state);
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
