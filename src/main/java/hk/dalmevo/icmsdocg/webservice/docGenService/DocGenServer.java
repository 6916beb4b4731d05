package hk.dalmevo.icmsdocg.webservice.docGenService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.ws.Endpoint;

/**
 * Starts the service: reads docgen.properties, where a system property of the same name overrides
 * each setting, and publishes DocGenServiceImpl at docgen.address.
 */
public class DocGenServer {

	static Properties settings() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = DocGenServer.class.getResourceAsStream("/docgen.properties")) {
			settings.load(in);
		}
		for (String name : settings.stringPropertyNames()) {
			settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
		}
		return settings;
	}

	public static Endpoint start() throws Exception {
		Properties settings = settings();
		String address = settings.getProperty("docgen.address");
		Endpoint endpoint = Endpoint.publish(address, new DocGenServiceImpl(settings));
		System.out.println("DocGenService published, WSDL at " + address + "?wsdl");
		return endpoint;
	}

	public static void main(String[] args) throws Exception {
		start();
	}
}
