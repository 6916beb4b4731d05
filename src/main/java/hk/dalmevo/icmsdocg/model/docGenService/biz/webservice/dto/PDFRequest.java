/*
 * Base request carrying the identifiers shared by PDF generation requests, a new-versus-resume
 * flag and a save mode. It also provides static JAXB helpers that subclasses call with their own
 * class to convert themselves to and from XML.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto;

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

public class PDFRequest implements Serializable {
	
	private static final long serialVersionUID = 1196264687243806055L;

	/**
	 * Preview neither finalizes nor keeps a copy; Draft only keeps a copy; FinalizeOnTheFly only
	 * finalizes; FinalizeKeepCopy does both.
	 */
	public enum SaveMode {
		Preview, Draft, FinalizeOnTheFly, FinalizeKeepCopy;

		/**
		 * The static forms call equals on the argument, so a null saveMode throws
		 * NullPointerException.
		 */
		public static boolean isFinalize(SaveMode saveMode) {
			return (saveMode.equals(FinalizeKeepCopy) || saveMode.equals(FinalizeOnTheFly));
		}

		public static boolean isSaveCopy(SaveMode saveMode) {
			return (saveMode.equals(FinalizeKeepCopy) || saveMode.equals(Draft));
		}

		public boolean isFinalize() {
			return isFinalize(this);
		}

		public boolean isSaveCopy() {
			return isSaveCopy(this);
		}
	}

	/** The reference id used for further operation. */
	protected Integer referenceId;

	protected String clientRequestKey;

	/**
	 * Defaults to false, so a request is marked new only by a factory or setter.
	 */
	protected Boolean isNew = false;
	
	protected SaveMode saveMode;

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
		return this.isNew;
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

	protected static String toXMLString(Object request, Class<?> clazz) throws JAXBException {
		
		StringWriter sw = new StringWriter();

		// Builds a fresh JAXBContext on every call; the output is UTF-8 and indented.
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Marshaller marshaller = jc.createMarshaller();  
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");  
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(request, sw);
		
		return sw.toString();
	}
	
	protected static Object toObj(String requestXMLString, Class<?> clazz) throws JAXBException {
		
		StringReader reader = new StringReader(requestXMLString);

		JAXBContext jc = JAXBContext.newInstance(clazz);
		Unmarshaller unmarshaller = jc.createUnmarshaller();

		// parse without DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader xsr;
		try {
			// Stream creation failures are rethrown as JAXBException, so callers handle a single
			// checked exception type.
			xsr = xif.createXMLStreamReader(reader);
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
		
		// Unmarshals from the configured stream reader rather than the raw string, so the DTD and
		// entity settings take effect.
		return unmarshaller.unmarshal(xsr);
		
	}
}
