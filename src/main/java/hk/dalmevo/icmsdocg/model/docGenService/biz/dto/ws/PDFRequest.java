/*
 * Base request shared by PDF operations: identifiers, a new-or-resume flag and a save mode, plus
 * JAXB helpers that turn a request into XML text and back. Subclasses pass their own class to the
 * static helpers, and a fresh JAXBContext is built on each call.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class PDFRequest implements Serializable{
	private static final long serialVersionUID = 1196264687243806055L;
	/**
	 * Preview neither finalizes nor keeps a copy, Draft only keeps a copy, FinalizeOnTheFly only
	 * finalizes, and FinalizeKeepCopy does both. The static checks call equals on the argument, so
	 * a null mode throws NullPointerException.
	 */
	public static enum SaveMode {Preview ,  Draft, FinalizeOnTheFly , FinalizeKeepCopy;  
		public static boolean isFinalize(SaveMode saveMode){
			return saveMode.equals(FinalizeKeepCopy) || saveMode.equals(FinalizeOnTheFly);
		}
		public static boolean isSaveCopy(SaveMode saveMode){
			return saveMode.equals(FinalizeKeepCopy) || saveMode.equals(Draft);
		}
		public boolean isFinalize(){
			return isFinalize(this);
		}
		public boolean isSaveCopy(){
			return isSaveCopy(this);
		}
	}
	protected Integer referenceId;
    protected String clientRequestKey;
    /**
     * Defaults to false, so a request built without a factory counts as not new.
     */
    protected Boolean isNew = false;
    protected SaveMode saveMode;
    
    /**
     * Getter and Setter
     */
    
	public Integer getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(Integer referenceId) {
		this.referenceId = referenceId;
	}
	public String getClientRequestKey() {
		return clientRequestKey;
	}
	public void setClientRequestKey(String clientRequestKey) {
		this.clientRequestKey = clientRequestKey;
	}

	public Boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public SaveMode getSaveMode() {
		return saveMode;
	}

	public void setSaveMode(SaveMode saveMode) {
		this.saveMode = saveMode;
	}
    
    /**
     * 
     * For XML<->Object
     */

	/**
	 * Marshals this request with its own class as the JAXB root, so a subclass writes all of its
	 * fields.
	 */
	public String toXMLString() throws JAXBException{
		return toXMLString(this, getClass());
	}

	/**
	 * Sets UTF-8 as the declared encoding and asks for indented output; the text is collected in a
	 * StringWriter and returned as a string.
	 */
	protected static String toXMLString(Object request, Class<?> clazz) throws JAXBException{
		StringWriter sw = new StringWriter();
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Marshaller marshaller = jc.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
				true);
		marshaller.marshal(request, sw);
		return sw.toString();
	}
	
	/**
	 * Parses through a StAX reader that is configured before it is created, and wraps any
	 * XMLStreamException in a JAXBException so callers handle a single exception type.
	 */
	protected static Object toObj(String requestXMLString, Class<?> clazz) throws JAXBException{
		StringReader reader = new StringReader(requestXMLString);
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// parse without DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			XMLStreamReader xsr = xif.createXMLStreamReader(reader);
			return unmarshaller.unmarshal(xsr);
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
	}
    
}
