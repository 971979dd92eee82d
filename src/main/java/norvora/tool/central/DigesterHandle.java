package norvora.tool.central;

import norvora.tool.api.ReferenceObject;
import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.require.RequirementsController;
import norvora.tool.central.resources.BundleRetriever;
import norvora.tool.central.resources.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.MissingResourceException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.digester.xmlrules.XmlLoadException;
import org.apache.commons.logging.impl.NoOpLog;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Digester Handle class - sets up a digester for the active rule set and
 * parses files with it. Upon exceptions throws a JobException in which the
 * actual exception is built into this exception, to be handled in whichever
 * class called this class.
 */

public class DigesterHandle {
    private Digester digester;

    /**
     * The active rule set must be registered before the digester is built so its child classes can
     * be resolved through the object loader.
     */
    public void setupDigest(ReferenceObject referenceObject) throws JobException {

        try {
            // ensure that the rule set has been loaded in order to get the child classes
            RequirementsController.getInstance().setActiveRuleset(ResourceManager.getRuleSet());
            // create an instance of the Digester
            digester = DigesterLoader.createDigester(new InputSource(ResourceManager.getRuleSetReader()));
            // the reference object is the root that the job's set-top-rule reaches
            digester.push(referenceObject);
            digester.setErrorHandler(new DigesterErrorHandler());
            // parse errors are reported through the error handler, not the digester's log
            digester.setLogger(new NoOpLog());

            // set up a class loader through the object loader so that
            // the digester can resolve the necessary classes
            ClassLoader classLoader = ResourceManager.getObjectLoader().loadClasses(digester);

            // set the classLoader to the Apache digester set up
            digester.setClassLoader(classLoader);
        } catch (MissingResourceException mre) {
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions", "Digester.setupError",
                    new Object[] { mre.getMessage() }));
            jobException.addException(mre);

            throw jobException;

        } catch (XmlLoadException xle) {
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions", "Digester.setupError",
                    new Object[] { xle.getMessage() }));
            jobException.addException(xle);

            throw jobException;

        }
    }

    public void runParse(File file) throws JobException {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            digester.parse(fis);
        } catch (FileNotFoundException fnf) {
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions",
                    "Digester.fileNotFoundException", new Object[] { file }));
            jobException.addException(fnf);
            throw jobException;
        } catch (SAXParseException spe) {
            // xml error
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions",
                    "Digester.saxParseException", new Object[] { file }));
            // Assumes the digester's error handler is a DigesterErrorHandler; any other handler
            // causes a ClassCastException here.
            DigesterErrorHandler localHandler = (DigesterErrorHandler) digester
                .getErrorHandler();

            // The handler's message is preferred because its fatal-error text includes line and
            // column, e.g. "Parse Fatal Error at line 12 column 5: ...".
            if (localHandler.getReturnMessage() != null) {
                jobException.addMessage(localHandler.getReturnMessage());
            } else {
                jobException.addMessage(spe.getMessage());
            }

            jobException.addException(spe);

            throw jobException;
        } catch (SAXException se) {
            // sax error - but not SAXParseException
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions", "Digester.saxException",
                    new Object[] { file }));

            jobException.addException(se);

            // now add any further details onto the exception being thrown
            DigesterErrorHandler localHandler = (DigesterErrorHandler) digester
                .getErrorHandler();

            if (localHandler.getReturnMessage() != null) {
                jobException.addMessage(localHandler.getReturnMessage());
            } else {
                // otherwise add the exception string straight onto it
                jobException.addMessage(se.getMessage());
            }
            throw jobException;
        } catch (Exception e) {
            // any other exception, e.g. an IOException
            JobException jobException = new JobException(BundleRetriever
                .retrieveBundleResource("Exceptions", "Digester.exceptionThrown",
                    new Object[] { file }));

            // for an InvocationTargetException only the wrapped Error or
            // RuntimeException is recorded
            if (e instanceof InvocationTargetException) {
                Throwable exception = ((InvocationTargetException) e)
                    .getTargetException();

                // A checked target exception is neither an Error nor a RuntimeException, so it is
                // dropped and only the message is kept.
                if (exception instanceof Error) {
                    jobException.addException((Error) exception);
                } else if (exception instanceof RuntimeException) {
                    jobException.addException((RuntimeException) exception);
                }
            } else {
                jobException.addException(e);
            }
            throw jobException;
        } finally {
            // the input stream is closed whether or not the parse succeeded
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    // nothing more can be done if closing fails
                }
            }
        }
    }
}
