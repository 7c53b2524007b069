package com.drarotor.api;

import java.text.SimpleDateFormat;

/**
 * Date format that also keeps the SQLForm it was created for.
 */
public class SQLForm$xxDF extends SimpleDateFormat{
	final SQLForm form;
	public SQLForm$xxDF(SQLForm form){
		super();
		this.form=form;
	}
	public SQLForm$xxDF(SQLForm form, String pat){
		super(pat);
		this.form=form;
	}
  
}
