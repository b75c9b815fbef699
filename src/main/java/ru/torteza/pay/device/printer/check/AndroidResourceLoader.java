/*
 * Velocity resource loader that treats the requested resource name as the template text:
 * getResourceStream returns that string's bytes in the platform default charset. Every non-null
 * name counts as existing. Resources never report a change, and their last-modified time is always
 * zero, so Velocity has no reason to reload a cached one.
 */
package ru.torteza.pay.device.printer.check;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.FileResourceLoader;

public class AndroidResourceLoader extends FileResourceLoader {
    @Override
    public void commonInit(RuntimeServices rs, ExtendedProperties configuration) {
        super.commonInit(rs, configuration);
    }

    @Override
    public InputStream getResourceStream(String source) {
        return new ByteArrayInputStream(source.getBytes());
    }

    @Override
    public boolean isSourceModified(Resource resource) {
        return false;
    }

    @Override
    public long getLastModified(Resource resource) {
        return 0;
    }

    @Override
    public boolean resourceExists(String name) {
        return name != null;
    }
}
