/*
 * SAX error handler that prints the line, system id and message of each problem to stderr. It then
 * throws, so parsing stops on a warning, an error or a fatal error alike.
 */
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ValidationHandler implements ErrorHandler {

	/**
	 * Throwing even for warnings makes validation strict; any warning aborts the parse.
	 */
	public void warning(SAXParseException exception) throws SAXException {
		System.err.println("**Parsing Warning**\n" + " Line:\t" + exception.getLineNumber()
				+ "\n" + " URI:\t" + exception.getSystemId() + "\n" + " Message:\t"
				+ exception.getMessage());
		// The thrown exception carries only a fixed text; location details appear only in the
		// stderr output.
		throw new SAXException("Warning encountered");
	}

	public void error(SAXParseException exception) throws SAXException {
		System.err.println("**Parsing Error**\n" + " Line:\t" + exception.getLineNumber()
				+ "\n" + " URI:\t" + exception.getSystemId() + "\n" + " Message:\t"
				+ exception.getMessage());
		throw new SAXException("Error encountered");
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		System.err.println("**Parsing Fatal Error**\n" + " Line:\t"
				+ exception.getLineNumber() + "\n" + " URI:\t" + exception.getSystemId()
				+ "\n" + " Message:\t" + exception.getMessage());
		throw new SAXException("Fatal Error encountered");
	}

}
