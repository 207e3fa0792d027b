/*
 * Predicate that is true when a type's constructor is declared by a class or a type alias; any
 * other declaration, or none, gives false.
 */
package classifiers

import descriptors.ClassDescriptor
import descriptors.TypeAliasDescriptor
import types.UnwrappedType

internal object ClassOrTypeAliasPredicate : (UnwrappedType) -> Boolean
{
	override fun invoke(type: UnwrappedType): Boolean
	{
		val classifierDescriptor = type.getConstructor().getDeclarationDescriptor()
		return classifierDescriptor is ClassDescriptor || classifierDescriptor is TypeAliasDescriptor
	}
}
