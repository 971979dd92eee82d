package norvora.tool.central.resources.jar;

import norvora.tool.central.exceptions.JobException;
import norvora.tool.central.resources.ObjectClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * This class loads classes from a bytes array in memory.
 * 
 * It is used by the JarLoader to load classes from memory.
 */
public class JarBytesClassLoader extends ObjectClassLoader {

  //Map to use to store the classes.
  private Map classesMap = new HashMap();

  public JarBytesClassLoader(ClassLoader clas) {
    super(clas);
  }

  /**
   * This takes the byte[] of jar classes and unpacks them to a map
   * so this class loader doesn't have to read to a jar file.
   * @param jarBytes The byte buffer of jar classes.
   */
  public void addJarBytes(byte[] jarBytes) throws JobException {
    ByteArrayInputStream byteStream = null;
    JarInputStream jarInputStream = null;
    BufferedInputStream buffInputStream = null;
    try {
      byteStream = new ByteArrayInputStream(jarBytes);
      jarInputStream = new JarInputStream(byteStream);
      buffInputStream = new BufferedInputStream(jarInputStream);
      int readbyte = -1;
      JarEntry entry = null;
      String entryName = null;

      // Each entry's bytes are read through buffInputStream, which stops at the end of the current
      // entry; the buffer is empty between entries, so nothing spills into the next class.
      while ((entry = jarInputStream.getNextJarEntry()) != null) {
        if (!entry.isDirectory()) {
          entryName = entry.getName();
          if (entryName.toLowerCase().endsWith(".class")) {

            //Derive the class name from the entry path.
            String className = entryName.replaceAll("/", ".").substring(0,
                entryName.length() - 6);
            //Read the class data to the buffer.
            ByteArrayOutputStream buffOutputStream = null;
            BufferedOutputStream buffOutput = null;
            try {
              buffOutputStream = new ByteArrayOutputStream();
              buffOutput = new BufferedOutputStream(buffOutputStream);
              while ((readbyte = buffInputStream.read()) != -1) {
                buffOutput.write(readbyte);
              }
              buffOutput.flush();
              byte[] classBytes = buffOutputStream.toByteArray();
              // A later entry with the same class name replaces the earlier bytes in the map.
              classesMap.put(className, classBytes);
            } finally {
              if (buffOutputStream != null) {
                try {
                  buffOutputStream.close();
                } catch (IOException e) {
                }
              }

              if (buffOutput != null) {
                try {
                  buffOutput.close();
                } catch (IOException e) {
                }
              }

            }
          }
        }
        // Closing the entry moves the stream past any unread bytes of directories and non-class
        // entries before the next one is fetched.
        jarInputStream.closeEntry();
      }
    }

    catch (IOException e) {
      throw new JobException(e);
    } finally {
      if (byteStream != null) {
        try {
          byteStream.close();
        } catch (IOException e) {
        }
      }

      if (jarInputStream != null) {
        try {
          jarInputStream.close();
        } catch (IOException e) {
        }
      }

      if (buffInputStream != null) {
        try {
          buffInputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  public void reset() {
    // Classes already defined by this loader stay defined; clearing only drops the bytes for
    // classes not yet loaded.
    classesMap.clear();
  }

  protected Class findClass(String s) throws ClassNotFoundException {
    byte data[];
    // A class can be defined only once per loader, so an already loaded class is returned before
    // any bytes are looked up.
    Class clas = findLoadedClass(s);
    if (clas == null) {
      data = loadClassData(s);
      // no bytes were stored under this name
      if (data == null) {
        throw new ClassNotFoundException(s);
      }
      return defineClass(s, data, 0, data.length);
    }
    return clas;
  }

  private byte[] loadClassData(String s) {
    return (byte[]) classesMap.get(s);
  }

  public Class digestClass(String className) throws ClassNotFoundException {
    return findClass(className);
  }

  /**
   * {@inheritDoc}
   */
  public void setSourceObject(Object sourceObject) {
    return; // nothing here
  }

  /**
   * {@inheritDoc}
   */
  public void loadClassElements(List elementsList) throws JobException {
    return; // nothing here
  }

}
