/*
 * Adds no fields or methods to BaseInfo beyond its own serialVersionUID.
 */
package com.zalneno.mobile.hnds.model;

public class SubmitSuggestionResult extends BaseInfo 
{

    private static final long serialVersionUID = 5630017300906674638L;

}
