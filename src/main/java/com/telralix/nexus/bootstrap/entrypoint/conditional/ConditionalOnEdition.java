/*
 * Spring runs OnEdition for each annotated class or method. It maps the edition setting to pro or
 * community and returns the flag of that name, so both flags left false mean the bean is never
 * created.
 */
package com.telralix.nexus.bootstrap.entrypoint.conditional;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Creates the bean only in the editions flagged true. The edition is the setting {@code edition}:
 * {@code pro}, else community.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Conditional(ConditionalOnEdition.OnEdition.class)
public @interface ConditionalOnEdition
{
  boolean pro() default false;

  boolean community() default false;

  class OnEdition
      implements Condition
  {
    @Override
    public boolean matches(final ConditionContext context, final AnnotatedTypeMetadata metadata) {
      // Only the exact value pro counts as pro; an unset property or any other value, such as Pro,
      // gives community.
      String edition = "pro".equals(context.getEnvironment().getProperty("edition")) ? "pro" : "community";
      // Looks up the attribute named after the edition, "pro" or "community". Both attributes have
      // defaults, so the value is always present and unboxes to a boolean.
      return (Boolean) metadata.getAnnotationAttributes(ConditionalOnEdition.class.getName()).get(edition);
    }
  }
}
