/*
 * Issues LTPA tokens as binary security tokens for a WS-Trust token-generation plugin. The
 * constructor builds the admin form, with a key-properties upload, a user-part template, prestart
 * minutes and duration, and wraps it in the plugin descriptor. configure reads those fields,
 * builds a TokenLTPAFactory from the uploaded properties and stores the other values in instance
 * fields. generateToken formats the subject into the template, computes the expiry and has the
 * factory encode the token. configure must run first, because the factory starts out null.
 */
package com.teltatec.generator;

import com.teltatec.common.util.xml.XmlIDUtil;
import com.teltatec.generator.util.TokenLTPAFactory;
import com.teltatec.generator.util.UserMetadata;
import com.teltatec.sdk.GuiConfigDescriptor;
import com.teltatec.sdk.PluginDescriptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.sourceid.saml20.adapter.attribute.AttributeValue;
import org.sourceid.saml20.adapter.conf.Configuration;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.TextFieldDescriptor;
import org.sourceid.saml20.adapter.gui.UploadFileFieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.impl.IntegerValidator;
import org.sourceid.saml20.adapter.gui.validation.impl.RequiredFieldValidator;
import org.sourceid.wstrust.model.BinarySecurityToken;
import org.sourceid.wstrust.plugin.TokenProcessingException;
import org.sourceid.wstrust.plugin.generate.TokenContext;
import org.sourceid.wstrust.plugin.generate.TokenGenerator;
import org.sourceid.wstrust.plugin.process.TokenPluginDescriptor;

/**
 * Plugin to create LTPA tokens.
 * 
 */
public class LtpaTokenGenerator implements TokenGenerator {
	
	/**
	 * Default template for the LTPA user component; %s is replaced by the subject.
	 * 
	 */
	private static final String DEFAULT_USERTOKENPARTS="u:user\\\\:defaultWIMFileBasedRealm/uid=%s,o=defaultWIMFileBasedRealm";
	
    private static final String ATTR_NAME_SUBJECT = "subject";
    /**
     * Used both in the plugin descriptor and as the type of each token produced, so issued tokens
     * carry the type the plugin advertises.
     */
    private static final String TOKEN_TYPE = "urn:ltpa:token";
    private static final String NAME = "LTPA Token Generator";

    private static final String FIELD_KEY_PROPS = "LTPA Key Properties";
    private static final String FIELD_KEY_PROPS_DESCRIPTION = "Upload a LTPA Key Properties.";
    private static final String FIELD_USERTOKENPARTS_TEMPLATE = "LTPA User Parts Template";
    private static final String FIELD_USERTOKENPARTS_TEMPLATE_DESCRIPTION = "Used to construct the LTPA user component, e.g. u:user\\:defaultWIMFileBasedRealm/uid=%s,o=defaultWIMFileBasedRealm";
    
    private static final String FIELD_TOKEN_DURATION = "Token duration";
    private static final String FIELD_TOKEN_DURATION_DESCRIPTION = "Duration, in minutes, that the token will be valid for.";
	
	private static final String FIELD_TOKEN_START = "Prestart minutes";
	private static final String FIELD_TOKEN_START_DESCRIPTION = "Duration, in minutes, that the token will be valid for ahead of creation.";

    private TokenPluginDescriptor descriptor;
    private final Log log = LogFactory.getLog(this.getClass());

    private int prestartMinutes = 0;
    /**
     * Matches the form default of "10" and is replaced by configure.
     */
    private int minutesToExpire = 10;
    
    /**
     * Stays null until configure builds it, and is set back to null when loading the key
     * properties fails.
     */
    private TokenLTPAFactory ltpaFactory=null;
    
    /**
     * Used directly as a String.format pattern with the subject as its only argument.
     */
    private String userTokenPartsTemplate= DEFAULT_USERTOKENPARTS;

    public LtpaTokenGenerator() {
        // One validator instance is shared by every required field.
        RequiredFieldValidator requiredFieldValidator = new RequiredFieldValidator();
        
        // The attribute contract promises exactly one attribute, "subject", which generateToken
        // reads by that name.
        Set<String> contract = Collections.singleton(ATTR_NAME_SUBJECT);
        GuiConfigDescriptor gui = new GuiConfigDescriptor(NAME);
        
        FieldDescriptor keyPropsField = new UploadFileFieldDescriptor(FIELD_KEY_PROPS, FIELD_KEY_PROPS_DESCRIPTION);
        keyPropsField.addValidator(requiredFieldValidator);
        FieldDescriptor userTokenPartsField =new TextFieldDescriptor(FIELD_USERTOKENPARTS_TEMPLATE,FIELD_USERTOKENPARTS_TEMPLATE_DESCRIPTION);
        userTokenPartsField.setDefaultValue(DEFAULT_USERTOKENPARTS);
        userTokenPartsField.addValidator(requiredFieldValidator);
        
		FieldDescriptor tokenStartField = new TextFieldDescriptor(FIELD_TOKEN_START, FIELD_TOKEN_START_DESCRIPTION);
		tokenStartField.setDefaultValue("0");
		tokenStartField.addValidator(requiredFieldValidator);
		// Zero is allowed here, while the duration field below starts at 1.
		tokenStartField.addValidator(new IntegerValidator(0, 100000));
		
        FieldDescriptor tokenDurationField = new TextFieldDescriptor(FIELD_TOKEN_DURATION, FIELD_TOKEN_DURATION_DESCRIPTION);
        tokenDurationField.setDefaultValue("10");
        tokenDurationField.addValidator(requiredFieldValidator);
        tokenDurationField.addValidator(new IntegerValidator(1, 100000));
        
        gui.addField(keyPropsField);
        gui.addField(userTokenPartsField);
        gui.addField(tokenStartField);
        gui.addField(tokenDurationField);
        // Built once, so getPluginDescriptor hands out this same instance on every call.
        this.descriptor = new TokenPluginDescriptor(NAME, this, gui, TOKEN_TYPE, contract);
    }

    @Override
    public BinarySecurityToken generateToken(TokenContext attributeContext) throws TokenProcessingException {
        Map<String, AttributeValue> attributes = attributeContext.getSubjectAttributes();
        // A request without a "subject" attribute fails here on a null reference, before the try
        // block, so it is not wrapped as a TokenProcessingException.
        String subject = attributes.get(ATTR_NAME_SUBJECT).getValue();

        // The token gets a fresh XML ID before encoding, but it is returned only if encoding
        // succeeds.
        BinarySecurityToken binarySecurityToken = new BinarySecurityToken(XmlIDUtil.createID(), TOKEN_TYPE);
        try {
            // Prestart
        	 Calendar calStart = Calendar.getInstance();
             calStart.setTime(new Date());
             calStart.add(Calendar.MINUTE, -1 * prestartMinutes);          
        	
             // Expire
            Calendar calExpire = Calendar.getInstance();
            calExpire.setTime(new Date());
            // For example, with the default of 10 and a request at 12:00, the expiry is 12:10.
            calExpire.add(Calendar.MINUTE, minutesToExpire);
            
            // Derive expiry time
            long expiry = calExpire.getTime().getTime();
            // With the default template and the subject "jdoe", this gives
            // u:user\\:defaultWIMFileBasedRealm/uid=jdoe,o=defaultWIMFileBasedRealm. A template
            // with no %s ignores the subject, and a malformed specifier throws inside the try.
            String userTokenPart=String.format(this.userTokenPartsTemplate,subject);
            
            // Prepare input struct
            UserMetadata userData=new UserMetadata(userTokenPart,expiry,null,TokenLTPAFactory.LTPA_VERSION.LTPA);            
            // If configure left no factory, this call fails on a null reference, and the
            // catch below wraps that as a TokenProcessingException.
            String tokenVal=this.ltpaFactory.encodeLTPAToken(userData ,TokenLTPAFactory.LTPA_VERSION.LTPA);
            
            // The factory's string becomes the token's encoded data unchanged.
            binarySecurityToken.setEncodedData(tokenVal);
           
        } catch (Exception e) {
            // Format errors, encoder failures and a missing factory all end up here, with the
            // original exception kept as the cause.
            throw new TokenProcessingException(e.getMessage(), e);
        }
        return binarySecurityToken;
    }

    public void configure(Configuration configuration) {
        //Read in the LTPA key properties.
        byte[] byteArray = configuration.getFileFieldValueAsByteArray(FIELD_KEY_PROPS);
        Properties properties=new Properties();

        ByteArrayInputStream pis = new ByteArrayInputStream(byteArray);

        //Start processing the input
        try {
        	// Properties.load on an InputStream reads the bytes as ISO 8859-1.
        	properties.load(pis);
        	// On any failure the factory is dropped, so token requests fail, and configuration
        	// goes on with the other fields.
        	this.ltpaFactory = new TokenLTPAFactory(properties);
        } catch (IOException e) {
            // Covers read errors from Properties.load.
            this.ltpaFactory = null;
            this.log.fatal("Could not read ltpa config properties", e);
        } catch (Exception e) {
            // Catches any other failure, such as one thrown while the factory is being built from
            // the properties.
            this.ltpaFactory = null;
            this.log.fatal("Could not load ltpa config properties", e);
        }
        
		// Duration
        // The GUI validator limits this to 1..100000 minutes, so the expiry always lies in the
        // future.
        this.minutesToExpire = configuration.getIntFieldValue(FIELD_TOKEN_DURATION);
        
        //Prestart
		this.prestartMinutes = configuration.getIntFieldValue(FIELD_TOKEN_START);
		
		//userpart template
		this.userTokenPartsTemplate=configuration.getFieldValue(FIELD_USERTOKENPARTS_TEMPLATE);
    }

    /**
     * Returns the descriptor built in the constructor, so the form fields are fixed for the life
     * of the instance.
     */
    public PluginDescriptor getPluginDescriptor() {
        return this.descriptor;
    }
}
