/*
 * Holds the five UTM campaign parameters of an install referrer as plain strings, each with a
 * getter and setter that store and return the value unchanged.
 */
package com.evraren.referrer;

public class FunnelReferrer {

	// Acquisition Funnel
	private String utm_source = null;
	private String utm_campaign = null;
	private String utm_medium = null;
	private String utm_term = null;
	private String utm_content = null;
	
	
	
	/**
	 * Only the source is set; medium, term, content and campaign stay null.
	 */
	public FunnelReferrer(String source)
	{
		this.utm_source = source;
	}
	
	/**
	 * Arguments come in the order source, medium, term, content, campaign, which differs from the
	 * order the setters are called in; any of them may be null.
	 */
	public FunnelReferrer(String source, String medium, String term, String content, String campaign)
	{
		this.setUtmCampaign(campaign);
		this.setUtmContent(content);
		this.setUtmMedium(medium);
		this.setUtmSource(source);
		this.setUtmTerm(term);
	}
	
	public String getUtmSource()
	{
		return utm_source;
	}
	
	public String getUtmCampaign()
	{
		return utm_campaign;
	}
	
	public String getUtmMedium()
	{
		return utm_medium;
	}
	
	public String getUtmTerm()
	{
		return utm_term;
	}
	
	public String getUtmContent()
	{
		return utm_content;
	}
	
	public void setUtmSource(String utmSource)
	{
		this.utm_source = utmSource;
	}
	public void setUtmCampaign(String utmCampaign)
	{
		this.utm_campaign = utmCampaign;
	}
	public void setUtmMedium(String utmMedium)
	{
		this.utm_medium = utmMedium;
	}
	public void setUtmTerm(String utmTerm)
	{
		this.utm_term = utmTerm;
	}
	public void setUtmContent(String utmContent)
	{
		this.utm_content = utmContent;
	}
}
