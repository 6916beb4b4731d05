package hk.dalmevo.icmsdocg.webservice.docGenService;

import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * The service as DocGenServer publishes it, on a free port with a temporary saved-copies folder
 * and CRL path, started once for all tests, and a SOAP client of it.
 */
final class RunningService {

	static final String JUDGE = "<judiciaryUser><userId>judge01</userId></judiciaryUser>";
	static final String CLERK = "<judiciaryUser><userId>clerk01</userId></judiciaryUser>";

	static Path crlFile;
	private static DocGenService client;

	static synchronized DocGenService client() throws Exception {
		if (client == null) {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Path dir = Files.createTempDirectory("docgen");
			crlFile = dir.resolve("revoked.crl");
			String address = "http://localhost:" + port + "/docgen/DocGenService";
			System.setProperty("docgen.address", address);
			System.setProperty("docgen.savedCopyDir", dir.resolve("saved").toString());
			System.setProperty("docgen.crlFile", crlFile.toString());
			DocGenServer.start();
			client = Service.create(new URL(address + "?wsdl"), new QName(DocGenService.NAMESPACE, "DocGenService"))
					.getPort(DocGenService.class);
		}
		return client;
	}
}
