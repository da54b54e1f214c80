/*
 * Boots Spring with scanning over both com.telralix.nexus and org.sonatype.nexus, so beans from
 * either package are found. resourceConfig turns every Resource bean Spring injects into a Jersey
 * registration and a Swagger input. realm and shiroFilterChainDefinition supply the users and the
 * Basic sign-in for every path.
 */
package com.telralix.nexus.bootstrap.entrypoint;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.swagger.jaxrs.config.BeanConfig;
import io.swagger.jaxrs.listing.ApiListingResource;
import io.swagger.jaxrs.listing.SwaggerSerializers;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.realm.text.IniRealm;
import org.apache.shiro.spring.web.config.DefaultShiroFilterChainDefinition;
import org.apache.shiro.spring.web.config.ShiroFilterChainDefinition;
import org.apache.shiro.web.jaxrs.ShiroFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.sonatype.nexus.rest.Resource;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the REST API: Jersey at /service/rest with the {@link Resource} beans of the edition,
 * Shiro's HTTP Basic sign-in and the API docs at /service/rest/swagger.json.
 */
@SpringBootApplication(scanBasePackages = {"com.telralix.nexus", "org.sonatype.nexus"})
public class Application
{
  public static void main(final String[] args) {
    SpringApplication.run(Application.class, args);
  }

  @Bean
  public ResourceConfig resourceConfig(final List<Resource> resources) {
    ResourceConfig config = new ResourceConfig(ShiroFeature.class, ApiListingResource.class, SwaggerSerializers.class);
    // Registers the bean instances, so Jersey serves Spring's objects and does not make its own.
    resources.forEach(config::register);
    // Overriding classes() limits the Swagger scan to exactly these resource classes, instead of a
    // package scan.
    Set<Class<?>> classes = resources.stream().map(Object::getClass).collect(Collectors.toSet());
    BeanConfig swagger = new BeanConfig()
    {
      @Override
      public Set<Class<?>> classes() {
        return classes;
      }
    };
    swagger.setBasePath("/service/rest");
    // setScan(true) runs the scan with the settings present at that moment, so the base path has
    // to be set before it.
    swagger.setScan(true);
    return config;
  }

  @Bean
  public Realm realm() {
    // Users, passwords and roles come from shiro.ini on the classpath; the tests sign in as
    // admin:admin123 and reader:reader123.
    return new IniRealm("classpath:shiro.ini");
  }

  @Bean
  public ShiroFilterChainDefinition shiroFilterChainDefinition() {
    // permissive: calls without credentials go on, and the resources' annotations decide
    DefaultShiroFilterChainDefinition chain = new DefaultShiroFilterChainDefinition();
    chain.addPathDefinition("/**", "authcBasic[permissive]");
    return chain;
  }
}
