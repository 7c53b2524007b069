package com.drarotor.api;

import java.util.Date;

/**
 * Holds its construction time plus the SQLForm it belongs to.
 */
public class SQLForm$xxDatum extends Date{
 final SQLForm form;
 public SQLForm$xxDatum(SQLForm form){
   super();
   this.form=form;
 }
}
