/*
 * Wraps a list of operation identifier entries in a BaseInfo result; the list is null until
 * setList is called.
 */
package com.zalneno.mobile.hnds.model;

import java.util.List;

public class OperationIdentifierResult extends BaseInfo {
	
	private static final long serialVersionUID = 1L;
	private List< OperationIdentifier > list;

	public List< OperationIdentifier > getList()
	{
		return list;
	}

	public void setList( List< OperationIdentifier > list )
	{
		this.list = list;
	}
	
	/**
	 * As an inner, non-static class, each entry needs an enclosing OperationIdentifierResult
	 * instance to be created.
	 */
	public class OperationIdentifier{
		String operation_identifier;

		public String getOperation_identifier()
		{
			return operation_identifier;
		}

		public void setOperation_identifier( String operation_identifier )
		{
			this.operation_identifier = operation_identifier;
		}

	}
}
