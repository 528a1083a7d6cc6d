/*
 * Holds the state of one application flow in a process-wide singleton. getInstance lazily creates
 * the manager together with a fresh ApplicantEvent and an empty scope list. The setters record the
 * chosen type, account id, request mode, attachments, crop URI and photo status. The event and
 * scope list are static, so every holder of the instance shares them, and clear() drops them along
 * with the instance so that the next getInstance call builds new ones.
 */
package org.lordenor.weishangalliance.utils;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.bean.ApplicantEvent;
import org.lordenor.weishangalliance.bean.MyScopeBean;

public class ApplyManager {

	private String type = "微信号";
	/**
	 * Request mode as given by the constants below: 0 for apply, 3 for reapply and 4 for review;
	 * clear() resets it to 0, which is APPLY.
	 */
	private int myrequest;

	private static ApplicantEvent applicantEvent;
	private static ApplyManager applyManager;
	private static List<MyScopeBean> scope;

	private String[] attch;
	private String cropUri;
	private String submitIDPhoto = "未上传";
	// 用户id
	private String weixinId;

	/** 申请 0 */
	public static final int APPLY = 0;
	/** 复审 4 */
	public static final int REVIEW = 4;
	/** 重新申请 3 */
	public static final int REAPPLY = 3;

	private ApplyManager() {
	}

	public String[] getAttch() {
		return attch;
	}

	public void setAttch(String[] attch) {
		this.attch = attch;
	}

	public String getCropUri() {
		return cropUri;
	}

	public void setCropUri(String cropUri) {
		this.cropUri = cropUri;
	}

	public static ApplyManager getApplyManager() {
		return applyManager;
	}

	/**
	 * Replaces the shared instance without creating the event or scope list, so passing null makes
	 * the next getInstance rebuild all three.
	 */
	public static void setApplyManager(ApplyManager applyManager) {
		ApplyManager.applyManager = applyManager;
	}

	public String getSubmitIDPhoto() {
		return submitIDPhoto;
	}

	public void setSubmitIDPhoto(String submitIDPhoto) {
		this.submitIDPhoto = submitIDPhoto;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the event and scope
	 * list are created only when a new instance is.
	 */
	public static synchronized ApplyManager getInstance() {
		if (applyManager == null) {
			applicantEvent = new ApplicantEvent();
			applyManager = new ApplyManager();
			scope = new ArrayList<MyScopeBean>();
		}

		return applyManager;
	}

	/**
	 * Afterwards getApplicantEvent and getScope return null until getInstance runs again; a
	 * reference still held to this object keeps its type, crop URI and photo-status values.
	 */
	public void clear() {
		weixinId = null;
		myrequest = 0;
		applicantEvent = null;
		applyManager = null;
		scope = null;
		attch = null;
	}

	public ApplicantEvent getApplicantEvent() {
		return applicantEvent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public int getMyrequest() {
		return myrequest;
	}

	public void setMyrequest(int myrequest) {
		this.myrequest = myrequest;
	}

	public List<MyScopeBean> getScope() {
		return scope;
	}

	public void setScope(List<MyScopeBean> scope) {
		ApplyManager.scope = scope;
	}

}
