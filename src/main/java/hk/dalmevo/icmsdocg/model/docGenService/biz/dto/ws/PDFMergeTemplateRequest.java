/*
 * Builds a request to fill a PDF template: which template and court, which owner version, the
 * values for each tag, and the barcode and save settings. Static factories set the isNew flag and
 * the identifiers inherited from PDFRequest for starting, copying or resuming a request. The
 * putMergeContent overloads turn strings, dates and numbers into TemplateValue objects, and every
 * one of them ends in the list overload that stores the values per tag. The request travels as XML
 * through toXMLString and toObj.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access makes JAXB bind the fields of this class directly instead of going through getters
 * and setters.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PDFMergeTemplateRequest extends PDFRequest{
	private static final long serialVersionUID = -8965078545772161076L;

	public enum TemplateOwnerVersion {NonOwnerVersion, OwnerVersion, OwnerVersionIfExist}
    private String compsCourtCd;
    private String templateCode;
	private TemplateOwnerVersion templateOwnerVersion;
	
    private Boolean ignoreMissingFontGlyphs;

	private BarcodeInfo barcodeInfo;
	private Map<String, TemplateValues> tagListValueMap;
    
	/**
	 * Shared by all the factories; the boolean for missing glyphs is boxed into the Boolean field,
	 * so requests built here never hold null for it.
	 */
	private PDFMergeTemplateRequest(boolean isNew, String compsCourtCd,String templateCode,TemplateOwnerVersion templateOwnerVersion, Map<String, TemplateValues> tagListValueMap, BarcodeInfo barcodeInfo, Integer referenceId, String clientRequestKey, boolean ignoreMissingFontGlyphs,
			SaveMode saveMode) {
		this.setTemplateOwnerVersion(templateOwnerVersion);
		this.compsCourtCd = compsCourtCd;
		this.templateCode = templateCode;
		this.tagListValueMap = tagListValueMap;
		this.referenceId = referenceId;
		this.clientRequestKey = clientRequestKey;
		this.ignoreMissingFontGlyphs = ignoreMissingFontGlyphs;
		this.barcodeInfo = barcodeInfo;
		this.isNew = isNew;
		this.saveMode = saveMode;
	}

	/**
	 * Starts a fresh request from a template: isNew is true and referenceId stays null, and the
	 * tag map stays null until putMergeContent is called.
	 */
	public static PDFMergeTemplateRequest getNewMergeTemplateRequest(String compsCourtCd,String templateCode,TemplateOwnerVersion templateOwnerVersion, BarcodeInfo barcodeInfo,
			String clientRequestKey,boolean ignoreMissingFontGlyphs, SaveMode saveMode){
		return new PDFMergeTemplateRequest(true, compsCourtCd, templateCode,templateOwnerVersion, null, barcodeInfo, null, clientRequestKey, ignoreMissingFontGlyphs, saveMode);
	}
	
	/**
	 * Also marks the request as new, but carries only the reference id of an existing request,
	 * with no template or court code.
	 */
	public static PDFMergeTemplateRequest getCopyAsNewRequestByRequestId(Integer referenceId, BarcodeInfo barcodeInfo, boolean ignoreMissingFontGlyphs, SaveMode saveMode){
		return new PDFMergeTemplateRequest(true, null, null, null, null, barcodeInfo, referenceId, null, ignoreMissingFontGlyphs, saveMode);
	}
	
	/**
	 * Marks the request as not new; this overload carries only the reference id, and the next one
	 * only the client request key.
	 */
	public static PDFMergeTemplateRequest getResumeMergeTemplateRequest(Integer referenceId, BarcodeInfo barcodeInfo, boolean ignoreMissingFontGlyphs, SaveMode saveMode){
		return new PDFMergeTemplateRequest(false, null, null, null, null, barcodeInfo, referenceId, null, ignoreMissingFontGlyphs, saveMode);
	}

	public static PDFMergeTemplateRequest getResumeMergeTemplateRequest(String clientRequestKey, BarcodeInfo barcodeInfo, boolean ignoreMissingFontGlyphs, SaveMode saveMode){
		return new PDFMergeTemplateRequest(false, null, null, null, null, barcodeInfo, null, clientRequestKey, ignoreMissingFontGlyphs, saveMode);
	}

	
	/**
	 * JAXB needs a no-argument constructor to create the object when unmarshalling.
	 */
	public PDFMergeTemplateRequest(){
		
	}

    public Map<String, TemplateValues> getTagListValueMap() {
		return tagListValueMap;
	}

	public void setTagListValueMap(Map<String, TemplateValues> tagListValueMap) {
		this.tagListValueMap = tagListValueMap;
	}

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

	public void putMergeContent(String tagkey, boolean isHTMLContent, String value){
		putMergeContent(tagkey, new TemplateValue(value, isHTMLContent));
	}
    // putMergeContent() for Date
    public void putMergeContent(String tagkey, Date d, TemplateValue.DateFormat dateFormat, TemplateValue.TimeFormat timeFormat){
    	putMergeContent(tagkey, TemplateValue.getTemplateValue(d, dateFormat, timeFormat));
    }
    /**
     * Passes null for the omitted date format; the next overload passes null for the time format.
     */
    public void putMergeContent(String tagkey, Date d, TemplateValue.TimeFormat timeFormat){
    	putMergeContent(tagkey, TemplateValue.getTemplateValue(d, null, timeFormat));
    }
    public void putMergeContent(String tagkey, Date d, TemplateValue.DateFormat dateFormat){
    	putMergeContent(tagkey, TemplateValue.getTemplateValue(d, dateFormat, null));
    }

	public void putMergeContent(String tagkey, BigDecimal d, String prefix){
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, prefix));
	}

	public void putMergeContent(String tagkey, Double d, String prefix){
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, prefix));
	}

	public void putMergeContent(String tagkey, BigDecimal d){
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d));
	}

	public void putMergeContent(String tagkey, Double d){
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d));
	}

	// putMergeContent() for List
    public void putMergeContent(String tagkey, TemplateValue t){
    	// Wraps a single value in a one-element list.
    	putMergeContent(tagkey, Arrays.asList(t));
    }

	public void putMergeContent(String tagkey, boolean isHTMLContent, List<String> valueList){
		List<TemplateValue> l = new ArrayList<TemplateValue>();
		for (String value : valueList) {
			TemplateValue t = new TemplateValue(value, isHTMLContent);
    		l.add(t);
		}
		putMergeContent(tagkey, l);
	}

	/**
	 * A plain string is treated as non-HTML; with a single String argument Java picks the
	 * three-argument String overload over the varargs one.
	 */
	public void putMergeContent(String tagkey, String value){
		putMergeContent(tagkey, false, value);
	}

	/**
	 * For example, putMergeContent("x", true, "a", "b") stores two HTML values under tag x.
	 */
	public void putMergeContent(String tagkey, boolean isHTMLContent, String... value){
		putMergeContent(tagkey, isHTMLContent, Arrays.asList(value));
	}

    /**
     * Every overload ends here. A new TemplateValues replaces whatever the tag held, so a second
     * call for the same tag keeps only its own values. The map is created on first use, and a null
     * list throws NullPointerException in the loop.
     */
    public void putMergeContent(String tagkey, List<TemplateValue> valueList){
		if (tagListValueMap == null) {
			tagListValueMap = new HashMap<String, TemplateValues>();
		}
    	TemplateValues l = new TemplateValues();
    	
    	for (TemplateValue value : valueList) {
    		l.addValue(value);
    	}
    	
		tagListValueMap.put(tagkey, l);
	}

	public Boolean getIgnoreMissingFontGlyphs() {
		return ignoreMissingFontGlyphs;
	}

	public void setIgnoreMissingFontGlyphs(Boolean ignoreMissingFontGlyphs) {
		this.ignoreMissingFontGlyphs = ignoreMissingFontGlyphs;
	}
	
	/**
	 * Returns null when no tag has been set; otherwise returns a new map whose lists come from
	 * each TemplateValues.getValues.
	 */
	public Map<String, List<TemplateValue>> getTagListValueListMap(){
		if (tagListValueMap == null) {
			return null;
		}
		Map<String, List<TemplateValue>> result = new HashMap<String, List<TemplateValue>>();
		for (String key : tagListValueMap.keySet()) {
			List<TemplateValue> values = tagListValueMap.get(key).getValues();
			result.put(key, values);
		}
		return result;
	}

	public BarcodeInfo getBarcodeInfo() {
		return barcodeInfo;
	}

	public void setBarcodeInfo(BarcodeInfo barcodeInfo) {
		this.barcodeInfo = barcodeInfo;
	}

	public String getCompsCourtCd() {
		return compsCourtCd;
	}

	public void setCompsCourtCd(String compsCourtCd) {
		this.compsCourtCd = compsCourtCd;
	}

	public TemplateOwnerVersion getTemplateOwnerVersion() {
		return templateOwnerVersion;
	}

	public void setTemplateOwnerVersion(TemplateOwnerVersion templateOwnerVersion) {
		this.templateOwnerVersion = templateOwnerVersion;
	}
	
	/**
	 * Passes the concrete class so JAXB marshals this subclass's fields; toObj casts the
	 * unmarshalled object back.
	 */
	public String toXMLString() throws JAXBException{
		return PDFRequest.toXMLString(this, PDFMergeTemplateRequest.class);
	}
	
	public static PDFMergeTemplateRequest toObj(String requestXMLString) throws JAXBException{
		return (PDFMergeTemplateRequest) PDFRequest.toObj(requestXMLString, PDFMergeTemplateRequest.class);
	}

}
