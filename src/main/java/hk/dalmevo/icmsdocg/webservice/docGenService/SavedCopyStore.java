package hk.dalmevo.icmsdocg.webservice.docGenService;

import hk.dalmevo.fmk.common.exception.WebServiceBusinessException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The saved copies (temporary attachment files) of Draft and FinalizeKeepCopy results. Each copy
 * is <referenceId>.pdf beside <referenceId>.properties, which holds its client request key, its
 * court code and the user who locks it. Running numbers are kept in <name>.seq files.
 */
class SavedCopyStore {

	private static final String CLIENT_REQUEST_KEY = "clientRequestKey";
	private static final String COMPS_COURT_CD = "compsCourtCd";
	private static final String LOCKED_BY = "lockedBy";

	/**
	 * One saved copy: its reference id and its properties.
	 */
	static class SavedCopy {
		final int referenceId;
		final Properties properties;

		SavedCopy(int referenceId, Properties properties) {
			this.referenceId = referenceId;
			this.properties = properties;
		}

		String getClientRequestKey() {
			return properties.getProperty(CLIENT_REQUEST_KEY);
		}

		String getCompsCourtCd() {
			return properties.getProperty(COMPS_COURT_CD);
		}
	}

	private final Path dir;

	SavedCopyStore(Path dir) throws IOException {
		this.dir = Files.createDirectories(dir);
	}

	/**
	 * The next number of the named running sequence, starting at 1.
	 */
	synchronized int nextNumber(String sequence) throws IOException {
		Path file = dir.resolve(sequence + ".seq");
		int next = Files.exists(file) ? Integer.parseInt(Files.readString(file).trim()) + 1 : 1;
		Files.writeString(file, Integer.toString(next));
		return next;
	}

	/**
	 * The copy with the reference id, else the newest with the client request key; null where none
	 * matches.
	 */
	synchronized SavedCopy find(Integer referenceId, String clientRequestKey) throws IOException {
		if (referenceId != null) {
			return read(referenceId);
		}
		SavedCopy found = null;
		if (clientRequestKey != null) {
			try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.properties")) {
				for (Path file : files) {
					String name = file.getFileName().toString();
					SavedCopy copy = read(Integer.parseInt(name.substring(0, name.indexOf('.'))));
					if (clientRequestKey.equals(copy.getClientRequestKey()) && (found == null || copy.referenceId > found.referenceId)) {
						found = copy;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Finds the copy to resume and locks it to the user. Unknown or locked by another user is the
	 * caller's mistake.
	 */
	synchronized SavedCopy lockForResume(Integer referenceId, String clientRequestKey, String userId)
			throws IOException, WebServiceBusinessException {
		SavedCopy copy = findExisting(referenceId, clientRequestKey);
		String lockedBy = copy.properties.getProperty(LOCKED_BY);
		if (lockedBy != null && !lockedBy.equals(userId)) {
			throw new WebServiceBusinessException("Saved copy " + copy.referenceId + " is locked by user " + lockedBy);
		}
		copy.properties.setProperty(LOCKED_BY, userId);
		writeProperties(copy);
		return copy;
	}

	/**
	 * Like find, but an unknown reference id or client request key is the caller's mistake.
	 */
	SavedCopy findExisting(Integer referenceId, String clientRequestKey) throws IOException, WebServiceBusinessException {
		SavedCopy copy = find(referenceId, clientRequestKey);
		if (copy == null) {
			throw new WebServiceBusinessException("No saved copy with referenceId " + referenceId + " or clientRequestKey " + clientRequestKey);
		}
		return copy;
	}

	/**
	 * A new copy under the next reference id, locked to the user. Its PDF is written by save.
	 */
	SavedCopy create(String clientRequestKey, String compsCourtCd, String userId) throws IOException {
		Properties properties = new Properties();
		if (clientRequestKey != null) {
			properties.setProperty(CLIENT_REQUEST_KEY, clientRequestKey);
		}
		if (compsCourtCd != null) {
			properties.setProperty(COMPS_COURT_CD, compsCourtCd);
		}
		properties.setProperty(LOCKED_BY, userId);
		return new SavedCopy(nextNumber("referenceId"), properties);
	}

	synchronized void save(SavedCopy copy, byte[] pdf) throws IOException {
		Files.write(dir.resolve(copy.referenceId + ".pdf"), pdf);
		writeProperties(copy);
	}

	synchronized byte[] pdf(SavedCopy copy) throws IOException {
		return Files.readAllBytes(dir.resolve(copy.referenceId + ".pdf"));
	}

	/**
	 * False where no copy matches.
	 */
	synchronized boolean delete(Integer referenceId, String clientRequestKey) throws IOException {
		SavedCopy copy = find(referenceId, clientRequestKey);
		if (copy == null) {
			return false;
		}
		Files.deleteIfExists(dir.resolve(copy.referenceId + ".pdf"));
		Files.delete(dir.resolve(copy.referenceId + ".properties"));
		return true;
	}

	/**
	 * False where no copy matches.
	 */
	synchronized boolean releaseLock(Integer referenceId, String clientRequestKey) throws IOException {
		SavedCopy copy = find(referenceId, clientRequestKey);
		if (copy == null) {
			return false;
		}
		copy.properties.remove(LOCKED_BY);
		writeProperties(copy);
		return true;
	}

	private SavedCopy read(int referenceId) throws IOException {
		Path file = dir.resolve(referenceId + ".properties");
		if (!Files.exists(file)) {
			return null;
		}
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			properties.load(in);
		}
		return new SavedCopy(referenceId, properties);
	}

	private void writeProperties(SavedCopy copy) throws IOException {
		try (Writer out = Files.newBufferedWriter(dir.resolve(copy.referenceId + ".properties"))) {
			copy.properties.store(out, null);
		}
	}
}
