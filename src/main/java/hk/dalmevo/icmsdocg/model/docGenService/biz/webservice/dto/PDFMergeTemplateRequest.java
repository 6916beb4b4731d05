/*
 * Builds the request for merging values into a registered PDF template, either starting a new
 * merge or resuming one identified by reference id or client request key. Callers use the static
 * factories, then add content through the putMergeContent overloads. Every overload funnels into
 * the List<TemplateValue> form, which stores one TemplateValues per tag. The request round-trips
 * through XML with JAXB, which binds fields directly, and the isNew, referenceId, clientRequestKey
 * and saveMode fields are inherited from PDFRequest.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.TemplateValue;
import hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.TemplateValues;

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
 * Field access lets JAXB bind the private fields without getters, so derived views such as
 * getTagListValueListMap are not written to XML.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PDFMergeTemplateRequest extends PDFRequest {
    
	/**
	 * Selects which variant of the template to use; nothing in this class interprets the values.
	 */
	public enum TemplateOwnerVersion {
		NonOwnerVersion, OwnerVersion, OwnerVersionIfExist
	}

	private static final long serialVersionUID = -8965078545772161076L;

	/** The court code. */
	private String compsCourtCd;

	/** The merge template unique identifier/code. */
	private String templateCode;
	
	private TemplateOwnerVersion templateOwnerVersion;

	private Boolean ignoreMissingFontGlyphs;
	
	private BarcodeInfo barcodeInfo;

	// key: tagkey, value: the values to be merged to the template
	private Map<String, TemplateValues> tagListValueMap;
	
	/**
	 * Shared by all the factories; every field, the inherited ones included, is assigned here, so
	 * each factory decides exactly which identifiers are set.
	 */
	private PDFMergeTemplateRequest(boolean isNew, String compsCourtCd, String templateCode, TemplateOwnerVersion templateOwnerVersion, Map<String, TemplateValues> tagListValueMap, BarcodeInfo barcodeInfo, Integer referenceId,
			String clientRequestKey, boolean ignoreMissingFontGlyphs, PDFRequest.SaveMode saveMode) {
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
	 * Creates a request that generates a PDF from a registered template for a new template request.
	 * If the ignoreMissingFontGlyphs is set to true, the service returns the PDF without the glyphs missing from the font,
	 * otherwise, the error will occur
	 **/
	public static PDFMergeTemplateRequest getNewMergeTemplateRequest(String compsCourtCd, String templateCode, TemplateOwnerVersion templateOwnerVersion, BarcodeInfo barcodeInfo,  String clientRequestKey, boolean ignoreMissingFontGlyphs, PDFRequest.SaveMode saveMode) {
		// A new request carries isNew true and no reference id, and its tag map stays null until
		// content is put.
		return new PDFMergeTemplateRequest(true, compsCourtCd, templateCode, templateOwnerVersion, null, barcodeInfo, null, clientRequestKey, ignoreMissingFontGlyphs, saveMode);
	}

	/**
	 * Resumes an earlier merge by reference id; court code, template code, owner version and tag
	 * values are all left null.
	 */
	public static PDFMergeTemplateRequest getResumeMergeTemplateRequest(Integer referenceId, BarcodeInfo barcodeInfo, boolean ignoreMissingFontGlyphs, PDFRequest.SaveMode saveMode) {
		return new PDFMergeTemplateRequest(false, null, null, null, null, barcodeInfo, referenceId, null, ignoreMissingFontGlyphs, saveMode);
	}

	/**
	 * Works like the reference-id form but is keyed by client request key, leaving referenceId
	 * null.
	 */
	public static PDFMergeTemplateRequest getResumeMergeTemplateRequest(String clientRequestKey, BarcodeInfo barcodeInfo, boolean ignoreMissingFontGlyphs, PDFRequest.SaveMode saveMode) {
		return new PDFMergeTemplateRequest(false, null, null, null, null, barcodeInfo, null, clientRequestKey, ignoreMissingFontGlyphs, saveMode);
	}

	/**
	 * No-argument constructor for JAXB unmarshalling; every field starts null except the inherited
	 * isNew, which defaults to false.
	 */
	public PDFMergeTemplateRequest() {}
	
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

	/**
	 * Wraps a single string in one TemplateValue that carries the HTML flag.
	 */
	public void putMergeContent(String tagkey, boolean isHTMLContent, String value) {
		putMergeContent(tagkey, new TemplateValue(value, isHTMLContent));
	}

	/**
	 * The date variants pass null for whichever of the date or time format is omitted, leaving
	 * TemplateValue to decide how that case is rendered.
	 */
	public void putMergeContent(String tagkey, Date d, TemplateValue.DateFormat dateFormat, TemplateValue.TimeFormat timeFormat) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, dateFormat, timeFormat));
	}

	public void putMergeContent(String tagkey, Date d, TemplateValue.TimeFormat timeFormat) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, null, timeFormat));
	}

	public void putMergeContent(String tagkey, Date d, TemplateValue.DateFormat dateFormat) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, dateFormat, null));
	}

	/**
	 * Numeric variants that take a prefix string; the formatting itself happens in TemplateValue.
	 */
	public void putMergeContent(String tagkey, BigDecimal d, String prefix) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, prefix));
	}

	public void putMergeContent(String tagkey, Double d, String prefix) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d, prefix));
	}

	public void putMergeContent(String tagkey, BigDecimal d) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d));
	}

	public void putMergeContent(String tagkey, Double d) {
		putMergeContent(tagkey, TemplateValue.getTemplateValue(d));
	}

	/**
	 * Wraps one value as a single-element list.
	 */
	public void putMergeContent(String tagkey, TemplateValue t) {
		putMergeContent(tagkey, Arrays.asList(t));
	}

	/**
	 * Every string in the list gets the same HTML flag; a null list throws NullPointerException in
	 * the loop.
	 */
	public void putMergeContent(String tagkey, boolean isHTMLContent, List<String> valueList) {
		List<TemplateValue> l = new ArrayList<TemplateValue>();
		for (String value : valueList) {
			TemplateValue t = new TemplateValue(value, isHTMLContent);
			l.add(t);
		}
		putMergeContent(tagkey, l);
	}

	/**
	 * Plain strings default to non-HTML content.
	 */
	public void putMergeContent(String tagkey, String value) {
		putMergeContent(tagkey, false, value);
	}

	/**
	 * A call with exactly one string resolves to the fixed-arity (String, boolean, String)
	 * overload, because Java tries fixed arity before varargs; calls with two or more strings land
	 * here.
	 */
	public void putMergeContent(String tagkey, boolean isHTMLContent, String... value) {
		putMergeContent(tagkey, isHTMLContent, Arrays.asList(value));
	}

	/**
	 * Creates the map on first use, fills a fresh TemplateValues, and replaces anything already
	 * stored under the same tag. For example, putMergeContent("A", "x") followed by
	 * putMergeContent("A", "y") leaves only y under A.
	 */
	public void putMergeContent(String tagkey, List<TemplateValue> valueList) {
		if (tagListValueMap == null)
			tagListValueMap = new HashMap<String, TemplateValues>();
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
	 * Flattens the stored TemplateValues into plain lists under the same tag keys. It returns null
	 * rather than an empty map when nothing was put, and a tag mapped to a null TemplateValues
	 * throws NullPointerException.
	 */
	public Map<String, List<TemplateValue>> getTagListValueListMap() {
		if (this.tagListValueMap == null)
			return null;

		Map<String, List<TemplateValue>> result = new HashMap<String, List<TemplateValue>>();

		for (String key : this.tagListValueMap.keySet()) {
			List<TemplateValue> values = this.tagListValueMap.get(key).getValues();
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
	 * Builds the JAXB context from this class, so both its own fields and the inherited ones are
	 * bound.
	 */
	public String toXMLString() throws JAXBException {
	    return PDFRequest.toXMLString(this, PDFMergeTemplateRequest.class);
	}
	
	/**
	 * The cast holds because the context is built for this class alone.
	 */
	public static PDFMergeTemplateRequest toObj(String requestXMLString) throws JAXBException {
	    return (PDFMergeTemplateRequest) PDFRequest.toObj(requestXMLString, PDFMergeTemplateRequest.class);
	}
}
