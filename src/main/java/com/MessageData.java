package com;

/**
 * One message of a category list, filled by Gson from the JSON assets. An id of 8888 marks the
 * upgrade teaser row.
 */
public class MessageData
{
	int id;
	String message;
	String chevron;
}
