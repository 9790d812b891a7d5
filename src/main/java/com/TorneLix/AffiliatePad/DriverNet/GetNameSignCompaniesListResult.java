/*
 * Holds the reply to a name sign companies request: the MethodResultBase fields plus a list of
 * NameSignCompany entries.
 */
package com.TorneLix.AffiliatePad.DriverNet;

import java.util.List;

public class GetNameSignCompaniesListResult extends MethodResultBase
{

  public static class Property
  {
    public static final String ResultCode = "ResultCode";
    public static final String ResultDescription = "ResultDescription";
    public static final String NameSignCompanies = "NameSignCompanies";
  }

  private static final long serialVersionUID = 2344325481714257199L;
  /**
   * Null until something assigns it.
   */
  public List<NameSignCompany> NameSignCompanies;
}
