// Stand-in for the host's link constants: the web pages that the Help menu opens.
package com.ti.et.utils.upgrade.util;

public final class LinksConstants
{
	public static final String TI_EDUCATION_HOME = "https://education.example/";
	public static final String TI_KNOWLEDGE_BASE_ALL_APPS = "https://education.example/knowledgebase/";

	private LinksConstants()
	{
	}
}
