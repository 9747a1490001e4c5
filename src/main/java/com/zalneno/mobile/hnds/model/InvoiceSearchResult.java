/*
 * Carries only BaseInfo's return code and message, with its own fixed serialVersionUID.
 */
package com.zalneno.mobile.hnds.model;

public class InvoiceSearchResult extends BaseInfo
{

    private static final long serialVersionUID = 289589254197741872L;

}
