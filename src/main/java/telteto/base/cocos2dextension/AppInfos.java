/*
 * Parses an XML app descriptor and answers lookups by package name. ParseFormDesc reads the
 * elements directly under the root, takes their PackageName, VersionCode and Url attributes, and
 * stores them in _AppDescs. The getters return the stored version code or URL, or 0 and an empty
 * string for a package not in the map. Entries pile up across parses, and a later entry with the
 * same package name replaces an earlier one.
 */
package telteto.base.cocos2dextension;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class AppInfos
{
    private class AppDesc
    {
        public AppDesc( int vc, String url )
        {
            this._VersionCode = vc;
            this._Url = url;
        }

        public int _VersionCode;
        public String _Url;
    }

    HashMap<String, AppDesc> _AppDescs = new HashMap<String, AppDesc>();

    public boolean ParseFormDesc( InputStream appDescsInXmlForm )
    {
        Document doc = this.GetAppDescsContent( appDescsInXmlForm );

        // Null means the stream could not be read or parsed, and nothing is stored in that case.
        if ( doc == null )
        {
            return false;
        }

        Element root = doc.getDocumentElement();
        NodeList childNodes = root.getChildNodes();

        for ( int i = 0; i < childNodes.getLength(); i++ )
        {
            Node childNode = childNodes.item( i );

            // Only element children count, so whitespace text and comments between entries are
            // skipped, and elements nested deeper are not read.
            if ( childNode.getNodeType() == Node.ELEMENT_NODE )
            {
                Element appDesc = ( Element )childNodes.item( i );
                String packageName = appDesc.getAttribute( "PackageName" );
                String version = appDesc.getAttribute( "VersionCode" );
                // A missing or non-numeric VersionCode makes parseInt throw NumberFormatException,
                // which leaves this method with the earlier entries already stored.
                int versionCode = Integer.parseInt( version );
                String url = appDesc.getAttribute( "Url" );

                this._AppDescs.put( packageName, new AppDesc( versionCode, url ) );
            }
        }

        return true;
    }

    public int GetAppVersionCode( String appPackage )
    {
        AppDesc appDesc = this._AppDescs.get( appPackage );

        return ( appDesc == null ? 0 : appDesc._VersionCode );
    }

    public String GetAppFileName( String appPackage )
    {
        String url = this.GetAppUrl( appPackage );

        // Takes the text after the last slash, so a URL ending in "dir/game.apk" gives "game.apk".
        // With no slash, lastIndexOf gives -1, so the whole string is returned, and an unknown
        // package gives an empty name.
        return url.substring( url.lastIndexOf( '/' ) + 1 );
    }

    public String GetAppUrl( String appPackage )
    {
        AppDesc appDesc = this._AppDescs.get( appPackage );

        return ( appDesc == null ? "" : appDesc._Url );
    }

    private Document GetAppDescsContent( InputStream appDescsInXmlForm )
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;

        // The descriptor comes from the network; refuse DOCTYPE declarations and entity expansion.
        try
        {
            dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
        }
        catch ( ParserConfigurationException e )
        {
            e.printStackTrace();
        }
        dbf.setExpandEntityReferences( false );

        try
        {
            db = dbf.newDocumentBuilder();
        }
        catch ( ParserConfigurationException e )
        {
            e.printStackTrace();
        }

        Document doc = null;

        try
        {
            // Parse and I/O errors are printed and leave doc null, which ParseFormDesc reports as
            // false.
            doc = db.parse( appDescsInXmlForm );
        }
        catch ( SAXException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }

        return doc;
    }
}
